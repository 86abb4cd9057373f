/*
 * Stores the playable URL that a JSON response gives for the current song in
 * PlayingFragment.fallbackStream, which DownloadSongTask later downloads.
 */
package app.fragments;

import com.android.volley.Response;

import com.bl4.duax.stica.ui.PlayingFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class SongUrlHandler implements Response.Listener<JSONObject> {

    public final PlayingFragment fragment;

    public SongUrlHandler(PlayingFragment playingFragment) {
        this.fragment = playingFragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // If the response has no string url, the exception is only printed and fallbackStream
            // keeps its earlier value.
            fragment.fallbackStream = response.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
