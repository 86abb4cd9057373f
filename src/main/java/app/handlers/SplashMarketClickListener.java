/*
 * Sends the user to the store page of the package that the config named, then closes the splash
 * screen.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bl4.duax.stica.SplashActivity;

public class SplashMarketClickListener implements DialogInterface.OnClickListener {

    public final SplashActivity activity;

    public SplashMarketClickListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent updateIntent = new Intent(Intent.ACTION_VIEW);
        updateIntent.setData(Uri.parse("market://details?id=" + activity.redirectPackage));
        activity.startActivity(updateIntent);
        // finish follows startActivity, so the splash screen leaves the back stack while the store
        // opens.
        activity.finish();
    }

}
