/*
 * Shows saved favorites as rows; a tap opens the player with the stored values, the "id" going in
 * as the path and "stream" as the stream.
 */
package com.bl4.duax.stica.adapter;

import android.content.Context;

import com.bl4.duax.stica.MainActivity;

import java.util.HashMap;
import java.util.List;

/**
 * The favorites, as DataDB returns them.
 */
public class DbAdapter extends RowAdapter<HashMap<String, String>> {

    public DbAdapter(Context context, List<HashMap<String, String>> favorites) {
        super(context, favorites);
    }

    @Override
    protected String titleOf(HashMap<String, String> item) {
        // A key absent from the map gives null, which the row shows as empty text.
        return item.get("title");
    }

    @Override
    protected void onTap(MainActivity activity, HashMap<String, String> item) {
        activity.showPlaying(item.get("id"), item.get("title"), item.get("duration"), item.get("size"),
                item.get("love"), item.get("image"), "", item.get("stream"));
    }
}
