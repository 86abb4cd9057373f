/*
 * Builds Home's genre rows: each shows its title, and a tap searches for its genre value, which
 * can differ from the title shown.
 */
package com.bl4.duax.stica.adapter;

import android.content.Context;

import com.bl4.duax.stica.MainActivity;
import com.bl4.duax.stica.model.Genres;

import java.util.List;

public class AdapterGenres extends RowAdapter<Genres> {

    public AdapterGenres(Context context, List<Genres> genres) {
        super(context, genres);
    }

    @Override
    protected String titleOf(Genres item) {
        return item.getTitle();
    }

    @Override
    protected void onTap(MainActivity activity, Genres item) {
        activity.openSearch(item.getGenre());
    }
}
