/*
 * Adds an email account's address, password, website and notes to the fields Entry shares. Each
 * setter stores its argument as given, with no checks, and each getter returns it, so a field
 * never set reads as null.
 */
package com.alvifen.passwordmanager.Models;

/**
 * An email account: type 10. Its text fields are stored encrypted with the master password.
 */
public class EmailAccount extends Entry {
    private String emailAddress;
    /**
     * Nothing in this class encrypts or decrypts; it holds whatever string the caller set.
     */
    private String password;
    private String webSite;
    private String notes;

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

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
