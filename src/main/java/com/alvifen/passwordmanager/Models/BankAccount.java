/*
 * Holds one bank entry as ten private string fields, each with a getter and a setter, the bean
 * pattern DataSnapshot.getValue uses to fill it from the database. MainActivity.loadEntries
 * decrypts every one of these fields in place right after reading, so they hold cipher text before
 * that call and plain text after it.
 */
package com.alvifen.passwordmanager.Models;

/**
 * A bank account: type 6. Its text fields are stored encrypted with the master password.
 */
public class BankAccount extends Entry {
    /**
     * Once decrypted, this becomes the subtitle of the entry's card.
     */
    private String bankName;
    private String accountName;
    private String accountType;
    private String accountNumber;
    private String routingNumber;
    private String bankSwift;
    private String iban;
    private String pin;
    private String phone;
    /**
     * Named notes here, unlike the note field of Account; the database maps values by the getter
     * and setter names, so renaming them changes which stored value fills this field.
     */
    private String notes;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public String getBankSwift() {
        return bankSwift;
    }

    public void setBankSwift(String bankSwift) {
        this.bankSwift = bankSwift;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
