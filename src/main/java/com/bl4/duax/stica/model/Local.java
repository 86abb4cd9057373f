/*
 * Holds a found file's name, size, path and modification time; AdapterMusic reads the first three.
 */
package com.bl4.duax.stica.model;

/**
 * An .mp3 file found on the device.
 */
public class Local {

    private String name;
    private long size;
    private String path;
    /**
     * Set only: there is no getter, so nothing reads it back through this class.
     */
    private long dateLastModified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDateLastModified(long dateLastModified) {
        this.dateLastModified = dateLastModified;
    }
}
