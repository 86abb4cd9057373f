/*
 * Lists search results by title and on a tap opens the player with the result's stream as both
 * path and stream and its numbers turned into text, e.g. a like count of 12 becomes "12"; no user
 * is given.
 */
package com.bl4.duax.stica.adapter;

import android.content.Context;

import com.bl4.duax.stica.MainActivity;
import com.bl4.duax.stica.model.Result;

import java.util.List;

public class AdapterSearch extends RowAdapter<Result> {

    public AdapterSearch(Context context, List<Result> results) {
        super(context, results);
    }

    @Override
    protected String titleOf(Result item) {
        return item.getTitle();
    }

    @Override
    protected void onTap(MainActivity activity, Result item) {
        activity.showPlaying(item.getStream(), item.getTitle(), String.valueOf(item.getDuration()),
                String.valueOf(item.getSize()), String.valueOf(item.getLike()), item.getImage(), "",
                item.getStream());
    }
}
