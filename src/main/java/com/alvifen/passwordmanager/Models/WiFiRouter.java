/*
 * Adds a router's network name, address, admin and Wi-Fi passwords and notes to Entry's shared
 * fields; each accessor stores or returns its field unchecked, and unset fields read as null.
 */
package com.alvifen.passwordmanager.Models;

/**
 * A Wi-Fi router: type 18. Its text fields are stored encrypted with the master password.
 */
public class WiFiRouter extends Entry {
    private String networkName;
    /**
     * Plain text: no address format is checked.
     */
    private String ipAddress;
    /**
     * The admin and Wi-Fi passwords are kept apart, each set and read on its own.
     */
    private String adminPassword;
    private String wifiPassword;
    private String notes;

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
