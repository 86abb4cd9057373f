package app.fragments;

import c.a.b.q;
import c.a.b.u;

import com.bl4.duax.stica.ui.PlayingFragment;

public class PlayingErrorHandler implements q.a_2 {

    public PlayingErrorHandler(PlayingFragment playingFragment) {
    }

    /**
     * Errors are dropped, and fallbackStream keeps its previous value.
     */
    @Override
    public void a(u error) {
    }

}
