package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.bl4.duax.stica.SplashActivity;

/**
 * Error listener for the splash config request; it keeps nothing from its constructor and ignores
 * the error, so onConfigLoaded is not reached from here.
 */
public class SplashErrorHandler implements Response.ErrorListener {

    public SplashErrorHandler(SplashActivity splashActivity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

}
