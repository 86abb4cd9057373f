/*
 * Holds one genre entry: the title its row shows and the value a tap searches for.
 */
package com.bl4.duax.stica.model;

public class Genres {

    private String title;
    private String genre;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
}
