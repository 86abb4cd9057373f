/*
 * Hosts the main screen and keeps the state its fragments read back: the encoded search query, the
 * eight fields of the song the player shows, and the one MediaPlayer. openSearch and showPlaying
 * store their values in fields before pushing a fragment onto the overlay, so the fragment finds
 * them when it is built. A tab press first pops every overlay and then switches the pager. The
 * query and song fields go into the saved state and come back in onCreate in the same order.
 */
package com.bl4.duax.stica;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdHolder;
import app.ads.AdInitListener;
import app.handlers.ActionCallback;
import app.handlers.MainActivityClickListener;
import app.handlers.MainActivityOtherClickListener;

import com.bl4.duax.stica.ui.FavoriteFragment;
import com.bl4.duax.stica.ui.HomeFragment;
import com.bl4.duax.stica.ui.MusicFragment;
import com.bl4.duax.stica.ui.PlayingFragment;
import com.bl4.duax.stica.ui.SearchFragment;
import com.bl4.duax.stica.utils.SharedPrefsUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;

/**
 * The main screen: Home, Music and Favorite in a pager chosen by three tabs, a search field, and
 * an overlay where the search results and the player open over the pager. It holds the song that
 * the player shows and the MediaPlayer that plays it.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * adType and downloadEnabled are read once in onCreate and are empty when the key was never
     * written; openSearch sets searchQuery, already URI-encoded.
     */
    public String adType, downloadEnabled, searchQuery;
    public String songPath, songTitle, songDuration, songSize, songLove, songImage, songUser, streamUrl;
    public SharedPrefsUtils prefsUtils;
    /**
     * Null while nothing is loaded; playSong creates it and stopPlayer releases and nulls it.
     */
    public MediaPlayer mediaPlayer;
    public AdHolder adHolder = new AdHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefsUtils = new SharedPrefsUtils(this);
        adType = prefsUtils.readSharedPrefsString("ads-name", "");
        downloadEnabled = prefsUtils.readSharedPrefsString("allow-download", "");
        // After a rotation the overlay's search or player comes back and reads these.
        if (savedInstanceState != null) {
            // Index 0 is the query and 1 to 8 are the song fields, in the order
            // onSaveInstanceState writes them.
            String[] song = savedInstanceState.getStringArray("song");
            searchQuery = song[0];
            songPath = song[1];
            songTitle = song[2];
            songDuration = song[3];
            songSize = song[4];
            songLove = song[5];
            songImage = song[6];
            songUser = song[7];
            streamUrl = song[8];
        }

        final ViewPager pager = findViewById(R.id.pager);
        // Made once per activity and handed out by position, so 0, 1 and 2 are Home, Music and
        // Favorite, matching the order of tabs below.
        final Fragment[] pages = {new HomeFragment(), new MusicFragment(), new FavoriteFragment()};
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            // A tab press rebuilds a live Favorite page, which reads the favorites only when built;
            // Music rescans by itself when shown.
            @Override
            public int getItemPosition(Object page) {
                return page instanceof FavoriteFragment ? POSITION_NONE : POSITION_UNCHANGED;
            }
        });
        int[] tabs = {R.id.tab_home, R.id.tab_music, R.id.tab_favorite};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null name with INCLUSIVE pops every back-stack entry, so an open search or
                    // player closes before the page changes.
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    // Makes the pager ask getItemPosition again, which is how Favorite is rebuilt
                    // even when its tab is already the current one.
                    pager.getAdapter().notifyDataSetChanged();
                    pager.setCurrentItem(page);
                }
            });
        }

        final EditText searchField = findViewById(R.id.search_field);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch(searchField.getText().toString());
            }
        });

        adHolder.adView = findViewById(R.id.adView);
        MobileAds.initialize(this, new AdInitListener(adHolder));
        adHolder.adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nulls are stored as they are, and onCreate reads this array by position.
        outState.putStringArray("song", new String[]{searchQuery, songPath, songTitle, songDuration,
                songSize, songLove, songImage, songUser, streamUrl});
    }

    /**
     * Replaces whatever the overlay shows and records a back-stack entry, so Back or a tab press
     * removes it. The commit runs later, so the fragment is not attached yet when this returns.
     */
    private void openOverlay(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.overlay, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void openSearch(String query) {
        // Only the exact value "yes" allows search; a missing key reads as empty and leads to the
        // dialog.
        if (prefsUtils.readSharedPrefsString("allow-search", "").equals("yes")) {
            // Kept encoded: "rock and roll" is stored as "rock%20and%20roll".
            searchQuery = Uri.encode(query);
            openOverlay(new SearchFragment());
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Search")
                    .setMessage("Search isn't available right now.")
                    .setPositiveButton("OK", new MainActivityClickListener(this))
                    .setNegativeButton("Cancel", new MainActivityOtherClickListener(this))
                    .show();
        }
    }

    public void showPlaying(String path, String title, String duration, String size, String love,
                            String image, String user, String stream) {
        // All eight values replace the last song's, so a caller with nothing for a field passes ""
        // or "0" instead.
        songPath = path;
        songTitle = title;
        songDuration = duration;
        songSize = size;
        songLove = love;
        songImage = image;
        songUser = user;
        streamUrl = stream;
        openOverlay(new PlayingFragment());
    }

    /**
     * Plays url once it is prepared, and then runs onStart.
     */
    public void playSong(String url, final ActionCallback onStart) {
        // Releases any earlier player first, so a new song does not leave the old one sounding.
        stopPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // prepareAsync returns at once, so starting and onStart happen only in this listener,
        // after preparation.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
                onStart.execute();
            }
        });
        mediaPlayer.prepareAsync();
    }

    public void stopPlayer() {
        // With no player this does nothing, so a second call in a row has no effect.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Stores the download points where PlayingFragment reads them.
     */
    public void savePoints(int points) {
        // Uses the same "MY_PREF" file as SharedPrefsUtils, but stores an int under "POINT" rather
        // than a string.
        getSharedPreferences("MY_PREF", MODE_PRIVATE).edit().putInt("POINT", points).apply();
    }

    public void updatePoints(int points) {
        savePoints(points);
    }

    public void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public void shareApp() {
        // The chooser wraps this send intent, so the text sits inside the chooser's EXTRA_INTENT.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "Share"));
    }
}
