package app.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.bl4.duax.stica.ui.PlayingFragment;

public class PlayingErrorHandler implements Response.ErrorListener {

    public PlayingErrorHandler(PlayingFragment playingFragment) {
    }

    /**
     * Errors are dropped, and fallbackStream keeps its previous value.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

}
