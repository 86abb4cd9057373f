/*
 * Carries one search result to its row and to the player; AdapterSearch reads its title, duration,
 * size, like, image and stream.
 */
package com.bl4.duax.stica.model;

/**
 * A track from the catalogue search. size holds the play count, and stream the address that
 * resolves to the playable URL.
 */
public class Result {

    /**
     * Set only: there is no getter, so the id never leaves this object.
     */
    private int id;
    private String title;
    private int duration;
    private int size;
    /**
     * Passed to the player as its love value.
     */
    private int like;
    private String image;
    private String stream;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }
}
