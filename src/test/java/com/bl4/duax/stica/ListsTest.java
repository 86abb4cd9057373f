/*
 * Checks the three pages' lists against the server's data: Home's genres and a genre tap into
 * search, Favorite's rows as the player saves and removes a song, and Music's scan of the Download
 * folder, including subfolders and files added between visits.
 */
package com.bl4.duax.stica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.view.View;

import com.bl4.duax.stica.ui.FavoriteFragment;
import com.bl4.duax.stica.ui.HomeFragment;
import com.bl4.duax.stica.ui.MusicFragment;
import com.bl4.duax.stica.ui.PlayingFragment;
import com.bl4.duax.stica.ui.SearchFragment;
import com.bl4.duax.stica.utils.DataDB;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

public class ListsTest extends AppTestSupport {

    @Test
    public void homeListsTheGenresAndATapSearchesOne() throws Exception {
        MainActivity app = startApp();
        HomeFragment home = page(app, HomeFragment.class);
        // Four genres; the same count after a tab round trip shows that Home does not append them
        // again.
        assertEquals(4, home.adapter.getItemCount());
        app.findViewById(R.id.tab_favorite).performClick();
        app.findViewById(R.id.tab_home).performClick();
        assertEquals(4, home.adapter.getItemCount());

        // Row 1 holds the genre whose value is "jazz", which the server answers with two tracks.
        tapRow(home.recyclerView, 1);
        final SearchFragment results = (SearchFragment) overlay(app);
        assertEquals("jazz", app.searchQuery);
        waitFor(() -> results.results.size() == 2);
    }

    @Test
    public void aFavoriteIsListedOpenedAndRemoved() throws Exception {
        final MainActivity app = startApp();
        app.findViewById(R.id.tab_favorite).performClick();
        waitFor(() -> page(app, FavoriteFragment.class) != null);
        // With no favorites yet, the page shows its logo.
        assertEquals(View.VISIBLE, page(app, FavoriteFragment.class).logoView.getVisibility());
        PlayingFragment player = openPlayer(app, "rock");
        player.favoriteButton.performClick();
        assertTrue(player.isFavorite);

        // This press both closes the player overlay and rebuilds Favorite, so the wait covers
        // both.
        app.findViewById(R.id.tab_favorite).performClick();
        waitFor(() -> page(app, FavoriteFragment.class) != null
                && app.getSupportFragmentManager().findFragmentById(R.id.overlay) == null);
        FavoriteFragment favorites = page(app, FavoriteFragment.class);
        assertEquals(1, favorites.adapter.getItemCount());

        tapRow(favorites.recyclerView, 0);
        PlayingFragment again = (PlayingFragment) overlay(app);
        assertEquals("Highway Rock Anthem", app.songTitle);
        // The reopened player finds the song in the database, so it starts as a favorite.
        assertTrue(again.isFavorite);
        again.favoriteButton.performClick();
        assertFalse(again.isFavorite);
        // The second press removes the row from the database itself, not just from the view.
        assertTrue(new DataDB(app).getAllDataFave().isEmpty());
    }

    @Test
    public void musicListsTheDownloadsAgainEachTimeAndPlaysOne() throws Exception {
        File downloads = new File("/storage/emulated/0/Download");
        File first = new File(downloads, "first.mp3");
        File nested = new File(downloads, "album/second.mp3");
        File later = new File(downloads, "later.mp3");
        nested.getParentFile().mkdirs();
        try {
            // One byte is enough, since the listing goes by the .mp3 name rather than the content.
            Files.write(first.toPath(), new byte[1]);
            Files.write(nested.toPath(), new byte[1]);
            final MainActivity app = startApp();
            app.findViewById(R.id.tab_music).performClick();
            final MusicFragment music = page(app, MusicFragment.class);
            // Two files, one of them nested, show that the scan descends into folders; the logo
            // hides once any file is found.
            waitFor(() -> music.listfile.size() == 2 && music.logoView.getVisibility() == View.GONE);

            Files.write(later.toPath(), new byte[1]);
            // Leaving and coming back makes Music scan again, which picks up the third file.
            app.findViewById(R.id.tab_home).performClick();
            app.findViewById(R.id.tab_music).performClick();
            waitFor(() -> music.listfile.size() == 3);

            // The shadows decode nothing, so these entries give the file a 1000 ms duration for
            // the tap and a 60000 ms length, with no preparation delay, for playback.
            ShadowMediaMetadataRetriever.addMetadata(first.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            int row = 0;
            // The scan order is not fixed, so the row holding first.mp3 is looked up.
            while (!music.listfile.get(row).getPath().equals(first.getPath())) {
                row++;
            }
            tapRow(music.recyclerView, row);
            final PlayingFragment player = (PlayingFragment) overlay(app);
            player.playButton.performClick();
            waitFor(() -> app.mediaPlayer != null && app.mediaPlayer.isPlaying());
            // A local file counts as already downloaded, so Get only shows this toast.
            player.getButton.performClick();
            assertEquals("this song already downloaded", ShadowToast.getTextOfLatestToast());
            // Stops playback before the files are deleted.
            player.playButton.performClick();
        } finally {
            first.delete();
            nested.delete();
            later.delete();
            nested.getParentFile().delete();
        }
    }
}
