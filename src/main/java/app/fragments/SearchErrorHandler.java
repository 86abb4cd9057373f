package app.fragments;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.bl4.duax.stica.ui.SearchFragment;

public class SearchErrorHandler implements Response.ErrorListener {

    public final SearchFragment fragment;

    public SearchErrorHandler(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    /**
     * The loading indicator goes and the failure is said. The view's context stays valid even
     * when the fragment has left its activity.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.loadingIndicator.setVisibility(View.GONE);
        Toast.makeText(fragment.loadingIndicator.getContext(), "Search failed", Toast.LENGTH_SHORT).show();
    }

}
