/*
 * Receives the callback for when ad initialization completes; the constructor keeps nothing from
 * its AdHolder, and the callback ignores the status.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdInitListener implements OnInitializationCompleteListener {

    public AdInitListener(AdHolder adHolder) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {}

}
