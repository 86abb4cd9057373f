package app.fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.bl4.duax.stica.ui.PlayingFragment;

public class PlayingErrorHandler implements Response.ErrorListener {

    public final PlayingFragment fragment;

    public PlayingErrorHandler(PlayingFragment playingFragment) {
        this.fragment = playingFragment;
    }

    /**
     * A song that plays from its own .mp3 needs no stream URL. For any other, fallbackStream stays
     * unset, so play and download are turned off and the failure is said.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (!fragment.streamUrl.endsWith(".mp3")) {
            fragment.playButton.setEnabled(false);
            fragment.getButton.setEnabled(false);
            Toast.makeText(fragment.playButton.getContext(), "This song can't be played now", Toast.LENGTH_SHORT).show();
        }
    }

}
