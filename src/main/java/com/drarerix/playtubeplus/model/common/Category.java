/*
 * Immutable pair of a category id string and an int icon value, set once in the constructor and
 * only read after that.
 */
package com.drarerix.playtubeplus.model.common;

/**
 * A YouTube video category: its id and the icon that stands for it.
 */
public class Category {
    private String id;
    private int icon;

    public Category(String id, int icon) {
        this.id = id;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }
}
