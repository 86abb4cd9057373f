package com.bl4.duax.stica.utils;

/**
 * Marks the app's screens; it declares nothing.
 */
public interface Config {
}
