/*
 * Read-only model of one notice, filled from JSON by field name; a missing can_close reads as 0,
 * so the notice counts as not closable.
 */
package com.misaren.caraide.data.model;

/**
 * A home-page notice or banner image; can_close 1 = the user may close it.
 */
public class Bulletin {
    private int id;
    private String title;
    private String image;
    private String url;
    private int can_close;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getCan_close() {
        return can_close;
    }
}
