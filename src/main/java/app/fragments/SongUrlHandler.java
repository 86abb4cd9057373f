package app.fragments;

import c.a.b.q;

import com.bl4.duax.stica.ui.PlayingFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class SongUrlHandler implements q.b_2 {

    public final PlayingFragment fragment;

    public SongUrlHandler(PlayingFragment playingFragment) {
        this.fragment = playingFragment;
    }

    @Override
    public void a(Object response) {
        // The response must be a JSONObject, or the cast throws ClassCastException.
        JSONObject json = (JSONObject) response;
        try {
            // A missing "url" key keeps the previous value, which DownloadSongTask then downloads.
            fragment.fallbackStream = json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
