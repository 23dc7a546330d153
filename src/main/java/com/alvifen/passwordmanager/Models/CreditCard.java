/*
 * Holds one card entry as seven string fields with getters and setters, which
 * DataSnapshot.getValue fills from the database and MainActivity.loadEntries then decrypts one by
 * one in place.
 */
package com.alvifen.passwordmanager.Models;

/**
 * A credit card: type 8. Its text fields are stored encrypted with the master password.
 */
public class CreditCard extends Entry {
    /**
     * The decrypted owner becomes the subtitle of the entry's card.
     */
    private String cardOwner;
    private String cardNumber;
    /**
     * Stored as plain text like the other fields, so no date format is checked here.
     */
    private String expiresDate;
    private String CVV;
    private String cardPin;
    private String blockingNumber;
    private String notes;

    public String getCardOwner() {
        return cardOwner;
    }

    public void setCardOwner(String cardOwner) {
        this.cardOwner = cardOwner;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiresDate() {
        return expiresDate;
    }

    public void setExpiresDate(String expiresDate) {
        this.expiresDate = expiresDate;
    }

    public String getCVV() {
        return CVV;
    }

    public void setCVV(String CVV) {
        this.CVV = CVV;
    }

    public String getCardPin() {
        return cardPin;
    }

    public void setCardPin(String cardPin) {
        this.cardPin = cardPin;
    }

    public String getBlockingNumber() {
        return blockingNumber;
    }

    public void setBlockingNumber(String blockingNumber) {
        this.blockingNumber = blockingNumber;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
