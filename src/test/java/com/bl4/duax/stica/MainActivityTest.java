/*
 * Drives MainActivity and its overlays against the server: search results and their filtering, the
 * allow-search switch, a wrong "soundcloud" key, play, pause and rotation in the player, a stream
 * that fails to resolve, downloads with and without the storage permission, the points and rating
 * dialog, the rate and share intents, and the banner.
 */
package com.bl4.duax.stica;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bl4.duax.stica.ui.PlayingFragment;
import com.bl4.duax.stica.ui.SearchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class MainActivityTest extends AppTestSupport {

    /**
     * The store page the tests expect rateApp to open for this package.
     */
    private static final String STORE_PAGE = "market://details?id=com.bl4.duax.stica";

    private static SharedPreferences prefs(MainActivity app) {
        return app.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
    }

    /**
     * Idles the main looper after the click so the button's handler and the dialog's dismissal run
     * before the test asserts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTypedQueryListsTheMatchingTracks() throws Exception {
        MainActivity app = startApp();
        search(app, "jazz");
        final SearchFragment results = (SearchFragment) overlay(app);
        // The spinner hides once the reply is shown, so only then can the results be checked.
        waitFor(() -> results.loadingIndicator.getVisibility() == View.GONE);

        assertEquals(2, results.results.size());
        assertEquals("Blue Jazz Morning", results.results.get(0).getTitle());
        assertEquals(2, results.recyclerView.getAdapter().getItemCount());

        tapRow(results.recyclerView, 0);
        waitFor(() -> overlay(app) instanceof PlayingFragment);
        // Back from the player returns to the same results, which must still hold two entries
        // rather than reload empty.
        app.onBackPressed();
        waitFor(() -> results.loadingIndicator.getVisibility() == View.GONE);
        assertEquals(2, results.results.size());
    }

    @Test
    public void aResultWithoutItsStreamIsSkippedAndNoMatchEndsTheWait() throws Exception {
        MainActivity app = startApp();
        search(app, "electronic");
        final SearchFragment results = (SearchFragment) overlay(app);
        waitFor(() -> results.loadingIndicator.getVisibility() == View.GONE);
        // Of the electronic tracks, one without a stream is skipped, so a single row remains.
        assertEquals(1, results.recyclerView.getAdapter().getItemCount());
        assertEquals("Neon Electronic Drive", results.results.get(0).getTitle());

        search(app, "no such track");
        // Idling lets the replace commit, so overlay() returns the new fragment rather than the
        // old one still attached.
        shadowOf(Looper.getMainLooper()).idle();
        final SearchFragment none = (SearchFragment) overlay(app);
        waitFor(() -> none.loadingIndicator.getVisibility() == View.GONE);
        // An empty answer must hide the spinner too, or the wait would time out.
        assertTrue(none.results.isEmpty());
    }

    @Test
    public void searchIsRefusedUnlessAllowed() throws Exception {
        MainActivity app = startApp();
        // Any value other than "yes" refuses search.
        app.prefsUtils.writeSharedPrefs("allow-search", "no");
        search(app, "jazz");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(app.getSupportFragmentManager().findFragmentById(R.id.overlay));
    }

    @Test
    public void aWrongClientIdListsNothing() throws Exception {
        MainActivity app = startApp();
        // With a wrong key the server refuses the search, so the list stays empty and a toast
        // reports the failure.
        app.prefsUtils.writeSharedPrefs("soundcloud", "wrong");
        search(app, "jazz");
        final SearchFragment results = (SearchFragment) overlay(app);
        waitFor(() -> results.loadingIndicator.getVisibility() == View.GONE);

        assertTrue(results.results.isEmpty());
        assertEquals("Search failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlayerPlaysTheResolvedStreamAndPauses() throws Exception {
        MainActivity app = startApp();
        final PlayingFragment player = openPlayer(app, "pop");
        assertEquals("https://api-v2.soundcloud.com/media/105/Summer-Pop-Hit.mp3", player.fallbackStream);
        // Gives the shadow player a 30000 ms length for this stream, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.fallbackStream),
                new ShadowMediaPlayer.MediaInfo(30000, 0));

        // Two presses without idling start and then stop again before the player is prepared,
        // which leaves no player.
        player.playButton.performClick();
        player.playButton.performClick();
        assertNull(app.mediaPlayer);

        player.playButton.performClick();
        // Progress above zero shows that the player's progress updates run while it plays.
        waitFor(() -> app.mediaPlayer.isPlaying() && player.progressBar.getProgress() > 0);
        assertTrue(player.titleView.getText().toString().startsWith("Now Playing"));

        // Pausing stops and releases the player, so mediaPlayer is null rather than paused.
        player.playButton.performClick();
        assertNull(app.mediaPlayer);
        assertFalse(PlayingFragment.isPlaying);

        // recreate acts like a rotation: the saved song fields bring the player back with the same
        // title.
        MainActivity turned = main.recreate().get();
        assertEquals("Summer Pop Hit", ((PlayingFragment) overlay(turned)).title);
    }

    @Test
    public void aStreamThatFailsToResolveTurnsPlayAndDownloadOff() throws Exception {
        final MainActivity app = startApp();
        search(app, "pop");
        SearchFragment results = (SearchFragment) overlay(app);
        waitFor(() -> results.results.size() == 2);
        // The key is spoiled only after the results load, so just the player's stream resolve
        // fails.
        app.prefsUtils.writeSharedPrefs("soundcloud", "wrong");
        tapRow(results.recyclerView, 0);
        // A disabled play button, a disabled Get button and no fallbackStream together mark the
        // failed resolve.
        waitFor(() -> overlay(app) instanceof PlayingFragment && !((PlayingFragment) overlay(app)).playButton.isEnabled());

        PlayingFragment player = (PlayingFragment) overlay(app);
        assertFalse(player.getButton.isEnabled());
        assertNull(player.fallbackStream);
    }

    @Test
    public void aDownloadWithPermissionSpendsAPoint() throws Exception {
        MainActivity app = startApp();
        // With the permission granted, Get queues one DownloadManager request for the resolved
        // stream.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayingFragment player = openPlayer(app, "medley");
        player.getButton.performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(player.fallbackStream, request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Download/Night_Day Medley.mp3"));
        // The download spends one point, so four remain here.
        assertEquals(4, prefs(app).getInt("POINT", -1));
    }

    @Test
    public void aDownloadWithoutPermissionAsksForIt() throws Exception {
        MainActivity app = startApp();
        // Without the permission, Get asks for it and queues nothing.
        openPlayer(app, "pop").getButton.performClick();

        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(app).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void atZeroPointsRatingGivesThreeAndOpensTheStore() throws Exception {
        MainActivity app = startApp();
        // At zero points the player opens with the rate dialog.
        app.savePoints(0);
        openPlayer(app, "pop");
        // The positive button gives three points, sets "VOTATO" and opens the store page.
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(3, prefs(app).getInt("POINT", -1));
        assertTrue(prefs(app).getBoolean("VOTATO", false));
        assertEquals(STORE_PAGE, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterOnlyClosesTheRateDialog() throws Exception {
        MainActivity app = startApp();
        app.savePoints(0);
        openPlayer(app, "pop");
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses: points stay at zero and nothing starts.
        click(rate, DialogInterface.BUTTON_NEGATIVE);

        assertFalse(rate.isShowing());
        assertEquals(0, prefs(app).getInt("POINT", -1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theRewardedAdSetsThePoints() throws Exception {
        MainActivity app = startApp();
        app.savePoints(0);
        // With "VOTATO" set the rate dialog stays away, and Get at zero points ends with five
        // points and the label showing them.
        prefs(app).edit().putBoolean("VOTATO", true).apply();
        PlayingFragment player = openPlayer(app, "pop");
        assertNull(ShadowDialog.getLatestDialog());

        player.getButton.performClick();
        assertEquals(5, prefs(app).getInt("POINT", -1));
        assertEquals("Download Point : 5", player.pointView.getText().toString());
    }

    @Test
    public void rateAndShareStartTheirIntents() throws Exception {
        MainActivity app = startApp();
        View player = openPlayer(app, "pop").getView();

        player.findViewById(R.id.rate_bt).performClick();
        assertEquals(STORE_PAGE, shadowOf(app).getNextStartedActivity().getDataString());
        player.findViewById(R.id.share_bt).performClick();
        // The started intent is a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.bl4.duax.stica"));
    }

    @Test
    public void theBannerIsLoadedOnTheMainScreen() throws Exception {
        MainActivity app = startApp();
        // The holder must hold the layout's banner view itself.
        assertSame(app.findViewById(R.id.adView), app.adHolder.adView);
        assertEquals("Ad", app.adHolder.adView.getText().toString());
    }
}
