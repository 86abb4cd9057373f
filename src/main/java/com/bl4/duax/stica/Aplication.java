/*
 * Keeps the application context in a static field once the process starts, so code without a
 * Context of its own can reach one.
 */
package com.bl4.duax.stica;

import android.app.Application;
import android.content.Context;

public class Aplication extends Application {

    /**
     * The application context, set in onCreate before any activity starts.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
