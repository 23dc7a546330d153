/*
 * Keeps the fields every entry shares as plain properties with no validation; each subclass adds
 * its own text fields on top. Until set, strings read as null, favorite as false, and time and
 * type as 0.
 */
package com.alvifen.passwordmanager.Models;

/**
 * What every stored entry has: its database key (fireID), title, icon, labels, favourite flag,
 * creation time and type.
 */
public abstract class Entry {
    private String fireID;
    private String title;
    private String icon;
    private String label;
    private boolean favorite;
    /**
     * Only stored and returned; this class fixes no unit for it.
     */
    private long time;
    /**
     * Nothing in this code ties the value to the subclass, so whoever builds an entry must set it.
     */
    private int type;

    public String getFireID() {
        return fireID;
    }

    public void setFireID(String fireID) {
        this.fireID = fireID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
