/*
 * Rewards a rating click from a dialog. It records in shared preferences that the vote was given,
 * adds three points and syncs them to MainActivity and the fragment's display, then opens this
 * app's store page.
 */
package app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.bl4.duax.stica.MainActivity;
import com.bl4.duax.stica.ui.PlayingFragment;

public class VoteClickListener implements DialogInterface.OnClickListener {

    public final PlayingFragment fragment;

    public VoteClickListener(PlayingFragment playingFragment) {
        this.fragment = playingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = fragment.requireActivity().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit();
        // The VOTATO flag under MY_PREF marks that the reward was given; apply writes it in the
        // background.
        editor.putBoolean("VOTATO", true);
        editor.apply();
        // The reward is three points, e.g. 4 points become 7.
        fragment.points = fragment.points + 3;
        ((MainActivity) fragment.getActivity()).updatePoints(fragment.points);
        fragment.refreshPointsUi();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market scheme opens the store app at this package's own page; startActivity throws
        // if no activity handles it.
        intent.setData(Uri.parse(("market://details?id=" + fragment.requireActivity().getPackageName())));
        fragment.startActivity(intent);
    }

}
