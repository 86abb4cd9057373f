/*
 * Holds one AdView in a public field that other code reads and writes.
 */
package app.ads;

import com.google.android.gms.ads.AdView;

public class AdHolder {

    public AdView adView;

}
