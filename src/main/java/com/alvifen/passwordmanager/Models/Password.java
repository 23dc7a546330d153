package com.alvifen.passwordmanager.Models;

/**
 * A bare password: type 14. Its text fields are stored encrypted with the master password.
 */
public class Password extends Entry {
    private String password;
    private String webSite;
    private String notes;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
