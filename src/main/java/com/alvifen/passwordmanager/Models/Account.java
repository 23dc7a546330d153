package com.alvifen.passwordmanager.Models;

/**
 * A login: type 1. Its text fields are stored encrypted with the master password, the URL as it is.
 */
public class Account extends Entry {
    private String login;
    private String password;
    private String note;
    private String URL;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
