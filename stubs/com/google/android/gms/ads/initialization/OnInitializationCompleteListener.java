/*
 * Stand-in for the ad SDK (no registry serves it): a plain substitute that lets the app run.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
