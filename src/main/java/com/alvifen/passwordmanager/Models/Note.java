package com.alvifen.passwordmanager.Models;

/**
 * A secure note: type 4. Its text fields are stored encrypted with the master password.
 */
public class Note extends Entry {
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
