/*
 * Plays one song chosen in MainActivity, shows its title and a progress bar, and manages favorites
 * and a points count that gates downloads. onCreateView reads the song's fields from MainActivity
 * and loads points from shared preferences. It sends a Volley request whose handlers are given
 * this fragment, wires the play, favorite, rate, share and get buttons, refreshes the points UI
 * and loads a rewarded ad. playSong hands the URL to MainActivity; once its callback runs, it
 * starts a rotation and a thread that moves the bar in 100 steps over the song's duration. Pausing
 * and onDestroyView stop the player and end that thread through the shared progress field.
 */
package com.bl4.duax.stica.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.handlers.ActionCallback;
import app.fragments.DownloadSongTask;
import app.fragments.PlayingCancelListener;
import app.fragments.PlayingErrorHandler;
import app.fragments.SongUrlHandler;
import app.fragments.VoteClickListener;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bl4.duax.stica.Aplication;
import com.bl4.duax.stica.MainActivity;
import com.bl4.duax.stica.R;
import com.bl4.duax.stica.utils.Config;
import com.bl4.duax.stica.utils.DataDB;
import com.bl4.duax.stica.utils.SharedPrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;

public class PlayingFragment extends Fragment implements Config {

    /**
     * Song details copied from MainActivity in onCreateView. filePath and streamUrl are tested for
     * a .mp3 ending to choose between local and stream handling.
     */
    public String filePath, image, title, duration, size, love, streamUrl, fallbackStream;
    public DataDB dataDb;
    public TextView titleView,pointView,infoView;
    public ProgressBar progressBar;
    public ImageView playButton, midImage, favoriteButton,getButton;
    /**
     * Download points left. They are read from shared preferences under POINT, with 5 as the
     * default, and set to 0 when refreshPointsUi finds zero or less.
     */
    public int points;
    public Handler handler;
    /**
     * Static, so it is shared by every instance of this fragment. Pausing and onDestroyView reset
     * it to false.
     */
    public static boolean isPlaying;
    public Animation.AnimationListener animationListener;
    public String nowPlayingText, bufferingText;
    public Animation rotateAnimation;
    /**
     * Bar position from 0 to 100, written by both the progress thread and the UI thread, hence
     * volatile. 101 serves as the stop value.
     */
    public volatile int progress = 0;
    /**
     * Counts the progress threads started; only the latest one goes on counting.
     */
    public volatile int progressRuns;
    /**
     * Milliseconds between progress steps, equal to duration / 100. For example, a duration of
     * 180000 gives 1800 ms per step, so 100 steps span the whole duration.
     */
    public long delay;

    /**
     * Mirrors whether DataDB holds a row for filePath. Only updateFavoriteIcon sets it, and the
     * favorite button reads it.
     */
    public boolean isFavorite = false;

    /**
     * Each onCreateView replaces it with a newly loaded ad, which the points button shows.
     */
    public RewardedAd rewardedAd;

    /**
     * The SharedPrefsUtils built here is not kept in any field; only its constructor runs.
     */
    public PlayingFragment() {
        new SharedPrefsUtils(Aplication.context);
    }

    /**
     * Callers pass the song path or the stream URL as id, the key that checkFave and
     * deleteDatafave look up.
     */
    public void saveFavorite(String id, String title, String duration, String size, String love, String image, String stream) {
        HashMap<String, String> dataFave = new HashMap<String, String>();
        dataFave.put("id", id);
        dataFave.put("title", title);
        dataFave.put("duration", duration);
        dataFave.put("size", size);
        dataFave.put("love", love);
        dataFave.put("image", image);
        dataFave.put("stream", stream);

        // After the insert, updateFavoriteIcon looks up filePath rather than id, so the icon shows
        // the saved state only when the two are equal. The favorite button keeps them equal by
        // passing filePath as id.
        dataDb.insertDatafave(dataFave);
        Toast.makeText(getActivity(), "Favorite Saved", Toast.LENGTH_SHORT).show();
        updateFavoriteIcon();
    }

    /**
     * A null from checkFave means no row exists for filePath; any other result counts as saved.
     */
    public final void updateFavoriteIcon() {
        if (dataDb.checkFave(filePath) == null) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_border);
            isFavorite = false;
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favorite);
            isFavorite = true;
        }
    }

    /**
     * Sets the points label and the get button's role from points. At zero or less the button
     * offers the rewarded ad; otherwise it offers a download. The method runs again after a
     * reward, so the button switches back once points rise above zero.
     */
    public final void refreshPointsUi() {

        if (points <= 0) {
            // The rate dialog appears only while VOTATO in MY_PREF is false; its two listeners
            // handle the answers.
            boolean votato = Aplication.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getBoolean("VOTATO", false);
            if (!votato) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                builder.setTitle("Rate This App!");
                builder.setMessage("It seems that you have finished the download points!\nRate the app for 3 extra points!");
                builder.setPositiveButton("Rate", new VoteClickListener(this));
                builder.setNegativeButton("Later", new PlayingCancelListener(this));
                builder.create().show();
            }

            // A negative count is shown and kept as 0.
            points = 0;
            infoView.setVisibility(View.VISIBLE);
            pointView.setText("Download Point : " + points);
            getButton.setImageResource(R.drawable.ic_subscriptions_black_24dp);
            getButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // rewardedAd is assigned later in onCreateView than this listener, but a click
                    // can only come after onCreateView returns. If the ad has not finished
                    // loading, the click only logs.
                    if (rewardedAd.isLoaded()) {
                        RewardedAdCallback adCallback = new RewardedAdCallback() {
                            @Override
                            public void onRewardedAdOpened() {
                                ((MainActivity) requireActivity()).stopPlayer();
                            }

                            @Override
                            public void onRewardedAdClosed() {

                            }

                            @Override
                            public void onUserEarnedReward(RewardItem reward) {

                                // The reward amount replaces points rather than adding to them.
                                // For example, a reward of 3 leaves exactly 3 points, which are
                                // then saved through MainActivity and shown.
                                points = reward.getAmount();
                                ((MainActivity) getActivity()).savePoints(points);
                                refreshPointsUi();
                            }

                            @Override
                            public void onRewardedAdFailedToShow(AdError adError) {
                            }
                        };
                        rewardedAd.show(requireActivity(), adCallback);
                    } else {
                        Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                    }
                }
            });

        } else {

            infoView.setVisibility(View.INVISIBLE);
            pointView.setText("Download Point : " + points);
            getButton.setImageResource(R.drawable.ic_file_download_black_24dp);
            getButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A filePath ending in .mp3 counts as a song already on the device, so only
                    // stream songs are offered for download.
                    if (filePath.endsWith(".mp3")) {
                        Toast.makeText(getActivity(), "this song already downloaded", Toast.LENGTH_SHORT).show();

                    } else {
                        Activity activity = requireActivity();
                        DownloadSongTask downloadTask = new DownloadSongTask(PlayingFragment.this);
                        // Download only with storage permission, otherwise explain or ask for it
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            downloadTask.execute();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(activity,
                                    "Write External Storage permission allows us to do store Music. Please allow this permission in App Settings.",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // Request code 1; the answer goes to the activity's permission result.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Marks the song as playing and shows the buffering text at once; the callback passed to
     * MainActivity.playSong does the rest when the activity runs it. The Handler is created on the
     * calling thread, which is the UI thread for button clicks, and the progress thread posts bar
     * updates through it.
     */
    public final void playSong(String streamUrl) {
        isPlaying = true;
        playButton.setImageResource(R.drawable.ic_pause);
        titleView.setText(bufferingText);
        handler = new Handler();

        ((MainActivity)requireActivity()).playSong(streamUrl, new ActionCallback() {
            @Override
            public void execute() {
                progress = 0;
                // Each callback increments progressRuns and keeps its own number. A thread from an
                // earlier play therefore stops at its next check once a newer one has started.
                final int run = ++progressRuns;

                rotateAnimation = AnimationUtils.loadAnimation(
                        getActivity(),
                        R.anim.rotating);
                rotateAnimation.setAnimationListener(animationListener);
                midImage.startAnimation(rotateAnimation);
                progressBar.setProgress(progress);
                titleView.setText(nowPlayingText);

                playButton.setEnabled(true);

                // Advance the progress bar
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Counts from 0 to 100, sleeping delay ms between steps. Pausing and
                        // onDestroyView set progress to 101, which ends this loop after its
                        // current sleep; a newer thread ends it too.
                        while (progress <= 100 && run == progressRuns) {

                            handler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(progress);
                                }
                            });

                            try {
                                Thread.sleep(delay);
                            } catch (InterruptedException error){
                                error.printStackTrace();
                            }
                            // The increment comes after the sleep, so the bar reaches 100 after
                            // about 100 delays, and the loop exits once progress passes 100.
                            progress++;
                        }
                    }
                }).start();

            }
        });
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playing, container, false);

        SharedPreferences sharedPref = Aplication.context.getSharedPreferences("MY_PREF",Context.MODE_PRIVATE);
        // Points default to 5 when POINT has never been saved.
        points = sharedPref.getInt("POINT", 5);

        //get getData
        filePath = ((MainActivity)getActivity()).songPath;
        title = ((MainActivity)getActivity()).songTitle;
        duration = ((MainActivity)getActivity()).songDuration;
        // A null or non-numeric duration throws NumberFormatException here, before any button is
        // wired. For example, 240000 gives a delay of 2400.
        delay = Long.parseLong(duration)/100;

        size = ((MainActivity)getActivity()).songSize;
        love = ((MainActivity)getActivity()).songLove;
        image = ((MainActivity)getActivity()).songImage;
        String user = ((MainActivity)getActivity()).songUser;
        streamUrl = ((MainActivity)getActivity()).streamUrl;

        ImageView logoView = view.findViewById(R.id.logo_view);


        // The logo becomes visible only when MainActivity has no song path.
        if (filePath == null || filePath.isEmpty()) {
            logoView.setVisibility(View.VISIBLE);
        }


        titleView = view.findViewById(R.id.textView);
        pointView = view.findViewById(R.id.text_point);
        infoView = view.findViewById(R.id.text_info);
        playButton = view.findViewById(R.id.image_play);
        midImage = view.findViewById(R.id.image_mid);
        Glide.with(getActivity()).load(image).centerCrop().apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.mini_icon_disc).into(midImage);

        progressBar = view.findViewById(R.id.progressBar);

        // The three texts share the title and user and differ only in their first line. playSong
        // switches from buffering to now playing when its callback runs.
        final String previewText = "Play Preview\n\n" + (title) + "\n" + user;
        bufferingText = "Buffering...\n\n" + (title) + "\n" + user;
        nowPlayingText = "Now Playing\n\n" + (title) + "\n" + user;

        titleView.setText(previewText);
        // The stream URL gets a client_id value read from the activity's shared preferences, empty
        // when unset. The response goes to SongUrlHandler and failures go to PlayingErrorHandler,
        // both of which are given this fragment.
        String streamRequestUrl = streamUrl + "?client_id=" + ((MainActivity)requireActivity()).prefsUtils.readSharedPrefsString("soundcloud", "");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, streamRequestUrl, null, new SongUrlHandler(PlayingFragment.this), new PlayingErrorHandler(PlayingFragment.this));
        Volley.newRequestQueue(requireActivity()).add(request);
        // dataDb has to exist before updateFavoriteIcon runs below and before any favorite click.
        dataDb = new DataDB(getActivity());

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlaying) {
                    // A streamUrl ending in .mp3 is played directly; otherwise fallbackStream is
                    // used, so it must be set before the first tap.
                    if (streamUrl.endsWith(".mp3")) {
                        playSong(streamUrl);
                    } else {
                        playSong(fallbackStream);
                    }
                } else {
                    // Stopping matches onDestroyView. Setting progress to 101 ends the progress
                    // thread's loop, and removeCallbacksAndMessages drops any queued bar updates.
                    // A pause while the first song still buffers finds no animation yet.
                    isPlaying = false;
                    playButton.setImageResource(R.drawable.ic_play);
                    ((MainActivity)requireActivity()).stopPlayer();
                    progress = 101;
                    progressBar.setProgress(progress);
                    if (rotateAnimation != null) {
                        rotateAnimation.cancel();
                    }
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });

        favoriteButton = view.findViewById(R.id.fave_bt);
        ImageView rateButton = view.findViewById(R.id.rate_bt);
        ImageView shareButton = view.findViewById(R.id.share_bt);
        getButton = view.findViewById(R.id.get_bt);

        // Sets the icon and isFavorite from DataDB before the listener below reads isFavorite.
        updateFavoriteIcon();


        favoriteButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if (!isFavorite){

                    if (filePath.endsWith(".mp3")) {

                        saveFavorite(filePath, title, duration, size, love, image, streamUrl);
                    } else {

                        // For a stream song, filePath is replaced by streamUrl before saving, so
                        // later checks and deletes in this view use the stream URL as the key.
                        filePath = streamUrl;
                        saveFavorite(filePath, title, duration, size, love, image, streamUrl);
                    }
                } else {
                    dataDb.deleteDatafave(filePath);
                    Toast.makeText(getActivity(), "Remove Success", Toast.LENGTH_SHORT).show();
                    updateFavoriteIcon();
                }
            }});

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)requireActivity()).rateApp();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)requireActivity()).shareApp();
            }
        });

        // A listener with empty callbacks, which playSong attaches to each rotation animation.
        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        // Both branches refresh the points UI. Only a non-admob adType first saves the current
        // points back through MainActivity.
        if (((MainActivity)getActivity()).adType.equals("admob")) {
            refreshPointsUi();
        } else {
            ((MainActivity)getActivity()).savePoints(points);
            refreshPointsUi();
        }

        // The get button shows only when downloadEnabled is exactly yes.
        if (((MainActivity)getActivity()).downloadEnabled.equals("yes")) {
            getButton.setVisibility(View.VISIBLE);
        } else {
            getButton.setVisibility(View.GONE);
        }

        // Each view builds and loads a new rewarded ad, with empty load callbacks. The get
        // button's ad listener checks isLoaded before showing it.
        rewardedAd = new RewardedAd(requireActivity(), getString(R.string.admob_rewards));

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
            }
        };

        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPlaying = false;
        playButton.setImageResource(R.drawable.ic_play);
        ((MainActivity)requireActivity()).stopPlayer();
        progress = 101;
        progressBar.setProgress(progress);
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            handler.removeCallbacksAndMessages(null);
        }
    }
}
