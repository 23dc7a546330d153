/*
 * Adds a membership's number, password, phone, website, start and expiry dates and notes to
 * Entry's shared fields. Every accessor is a plain store or read with no checks, so unset fields
 * read as null.
 */
package com.alvifen.passwordmanager.Models;

/**
 * A membership: type 12. Its text fields are stored encrypted with the master password.
 */
public class Membership extends Entry {
    private String memberNumber;
    private String password;
    /**
     * Phone is a string, so leading zeros and signs survive; no format is enforced.
     */
    private String phone;
    private String webSite;
    /**
     * memberSince and expiryDate are free strings, not dates: neither their format nor which comes
     * first is checked here.
     */
    private String memberSince;
    private String expiryDate;
    private String notes;

    public String getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        this.memberNumber = memberNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getMemberSince() {
        return memberSince;
    }

    public void setMemberSince(String memberSince) {
        this.memberSince = memberSince;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
