/*
 * Holds the data of one category card: its title, icon drawable, type code and the count text that
 * DerpAdapter binds.
 */
package com.alvifen.passwordmanager.CategoryCardView;

import android.graphics.drawable.Drawable;

/**
 * One card of the category list: a type's title, icon and entry count.
 */
public class CategoryItem {
    private String title;
    private Drawable icon;
    private int type;
    /**
     * Kept as text, so the adapter shows it exactly as given, without formatting.
     */
    private String itemCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }
}
