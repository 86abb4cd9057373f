package app.fragments;

import android.content.DialogInterface;

import com.bl4.duax.stica.ui.PlayingFragment;

/**
 * Listens for a dialog button on PlayingFragment, but its constructor keeps nothing and its click
 * does nothing.
 */
public class PlayingCancelListener implements DialogInterface.OnClickListener {

    public PlayingCancelListener(PlayingFragment playingFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
