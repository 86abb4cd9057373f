/*
 * Downloads the song that a PlayingFragment shows and then charges one point for it. It reads the
 * fragment's fallbackStream and title and hands a request to the system DownloadManager. After the
 * enqueue it lowers the fragment's points, passes the new count to MainActivity and redraws the
 * points display, so the fragment and the activity hold the same count.
 */
package app.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import app.handlers.ActionCallback;

import com.bl4.duax.stica.MainActivity;
import com.bl4.duax.stica.ui.PlayingFragment;

public class DownloadSongTask implements ActionCallback {

    public final PlayingFragment fragment;

    public DownloadSongTask(PlayingFragment playingFragment) {
        this.fragment = playingFragment;
    }

    @Override
    public void execute() {
        // The URL comes from fallbackStream, which SongUrlHandler fills from a JSON response, so
        // this task needs that response to have arrived first.
        String url = fragment.fallbackStream;
        // The title names the file, its slashes made underscores so that it stays in Downloads,
        // e.g. "Night/Day" becomes Downloads/Night_Day.mp3.
        String filename = fragment.title.replace('/', '_') + ".mp3";
        // Any mobile or Wi-Fi network is allowed, roaming included, and the system notification
        // stays visible while the file downloads.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                .setAllowedOverRoaming(true)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setTitle("downloading...")
                .setDescription(filename);
        // getActivity is used unchecked, so the fragment must be attached when execute runs.
        DownloadManager manager = (DownloadManager) fragment.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(fragment.getActivity(), "Download Start", Toast.LENGTH_SHORT).show();
        // The point is taken as soon as the download is queued, not when it finishes; e.g. 5
        // points leave 4.
        fragment.points--;
        ((MainActivity) fragment.getActivity()).updatePoints(fragment.points);
        fragment.refreshPointsUi();
    }

}
