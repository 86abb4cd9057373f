package app.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.bl4.duax.stica.ui.SearchFragment;

public class SearchErrorHandler implements Response.ErrorListener {

    public SearchErrorHandler(SearchFragment searchFragment) {
    }

    /**
     * Errors are dropped, so the loading indicator stays as it was.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

}
