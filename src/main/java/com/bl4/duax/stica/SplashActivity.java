/*
 * Fetches the config as a JSON array with Volley from the config_url string, and hands the reply
 * to SplashConfigHandler and any failure to SplashErrorHandler. onConfigLoaded then chooses the
 * next step from redirectPackage alone.
 */
package com.bl4.duax.stica;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.handlers.SplashConfigHandler;
import app.handlers.SplashErrorHandler;
import app.handlers.SplashMarketClickListener;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bl4.duax.stica.utils.SharedPrefsUtils;

/**
 * Loads the app's config, which SplashConfigHandler stores, then opens the main screen, or asks
 * to install the app where it has moved.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * redirectPackage steers onConfigLoaded; this class does not read adsName or licence.
     */
    public String adsName, licence, redirectPackage;
    public SharedPrefsUtils prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefs = new SharedPrefsUtils(this);

        // A null body makes this a plain GET; Volley runs it off the main thread and calls the
        // handlers back on the main thread.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,
                getString(R.string.config_url), null,
                new SplashConfigHandler(this), new SplashErrorHandler(this));
        Volley.newRequestQueue(this).add(request);
    }

    public static void onConfigLoaded(SplashActivity activity) {
        // Null or empty means stay: MainActivity opens and finish drops the splash, so Back does
        // not return to it. Otherwise the dialog cannot be cancelled, and Install is its only
        // button.
        if (TextUtils.isEmpty(activity.redirectPackage)) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("App moved")
                    .setMessage("This app has moved. Please install the new app to go on.")
                    .setCancelable(false)
                    .setPositiveButton("Install", new SplashMarketClickListener(activity))
                    .show();
        }
    }
}
