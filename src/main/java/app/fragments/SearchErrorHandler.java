package app.fragments;

import c.a.b.q;
import c.a.b.u;

import com.bl4.duax.stica.ui.SearchFragment;

public class SearchErrorHandler implements q.a_2 {

    public SearchErrorHandler(SearchFragment searchFragment) {
    }

    /**
     * Errors are dropped, so the loading indicator stays as it was.
     */
    @Override
    public void a(u error) {
    }

}
