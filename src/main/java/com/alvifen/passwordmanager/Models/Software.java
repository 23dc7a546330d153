/*
 * Adds a software licence's version, key, contact emails, website, purchase and expiry dates and
 * notes to Entry's shared fields. Every accessor only stores or returns its field, with no checks,
 * so unset fields read as null.
 */
package com.alvifen.passwordmanager.Models;

/**
 * A software licence: type 16. Its text fields are stored encrypted with the master password.
 */
public class Software extends Entry {
    /**
     * A string, so a version such as 2.10 keeps its exact text rather than being parsed as a
     * number.
     */
    private String productVersion;
    private String licenseKey;
    /**
     * email and supportEmail are separate fields; neither is checked for email form.
     */
    private String email;
    private String webSite;
    /**
     * purchaseDate and expiryDate are free text; nothing checks their format or that expiry comes
     * after purchase.
     */
    private String purchaseDate;
    private String expiryDate;
    private String supportEmail;
    private String notes;

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
