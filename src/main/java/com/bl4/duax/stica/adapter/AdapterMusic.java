/*
 * Lists files found on the device by name, and on a tap opens the player on the file.
 */
package com.bl4.duax.stica.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.bl4.duax.stica.MainActivity;
import com.bl4.duax.stica.model.Local;

import java.util.List;

public class AdapterMusic extends RowAdapter<Local> {

    public AdapterMusic(Context context, List<Local> files) {
        super(context, files);
    }

    @Override
    protected String titleOf(Local item) {
        return item.getName();
    }

    /**
     * Plays the file itself: its path is both the song and the stream, and its duration in ms is
     * read from the file.
     */
    @Override
    protected void onTap(MainActivity activity, Local item) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(item.getPath());
        // Null when the file has no duration entry, and that null is passed on as it is.
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Size goes in as text, love as "0", and image and user as empty strings.
        activity.showPlaying(item.getPath(), item.getName(), duration, String.valueOf(item.getSize()),
                "0", "", "", item.getPath());
    }
}
