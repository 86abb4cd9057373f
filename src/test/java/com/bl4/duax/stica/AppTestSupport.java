/*
 * Starts a fresh StubServer on the config and tracks files before each test and stops it
 * afterwards. The helpers drive the app as a user would. Network replies and fragment commits land
 * later, so the helpers poll through waitFor, which advances the main looper between checks.
 * startApp supplies the activity that search, overlay and openPlayer take.
 */
package com.bl4.duax.stica;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bl4.duax.stica.ui.PlayingFragment;
import com.bl4.duax.stica.ui.SearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Runs the app against server.StubServer and its data in stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    public static final File CONFIG = new File("stubs/server/config.json");
    public static final File TRACKS = new File("stubs/server/tracks.json");

    public StubServer server;
    /**
     * The controller from the last startApp, kept so a test can recreate that activity.
     */
    public static ActivityController<MainActivity> main;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(CONFIG, TRACKS);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds: Volley and Glide answer on other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds, after which the loop fails its assertion instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances Robolectric's paused main looper by 10 ms so posted callbacks run; the
            // sleep gives background threads time to reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * The splash loads the config and opens the main screen, as at a start from the launcher.
     */
    public static MainActivity startApp() throws Exception {
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // No intent exists until the config reply has been handled, hence the wait.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Unlike peek, this takes the intent off the queue.
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        return main.get();
    }

    public static Fragment overlay(MainActivity app) throws Exception {
        // Returns the first fragment found there, which may still be an earlier overlay while a
        // new commit is pending.
        waitFor(() -> app.getSupportFragmentManager().findFragmentById(R.id.overlay) != null);
        return app.getSupportFragmentManager().findFragmentById(R.id.overlay);
    }

    public static void search(MainActivity app, String query) {
        ((EditText) app.findViewById(R.id.search_field)).setText(query);
        app.findViewById(R.id.search_button).performClick();
    }

    /**
     * Searches, opens the first result, and waits until the player has resolved its stream.
     */
    public static PlayingFragment openPlayer(MainActivity app, String query) throws Exception {
        search(app, query);
        SearchFragment results = (SearchFragment) overlay(app);
        tapRow(results.recyclerView, 0);
        // The player counts as ready once fallbackStream is set, so a stream that fails to resolve
        // would time out here.
        waitFor(() -> overlay(app) instanceof PlayingFragment && ((PlayingFragment) overlay(app)).fallbackStream != null);
        return (PlayingFragment) overlay(app);
    }

    /**
     * The pager's fragment of that type.
     */
    public static <T> T page(MainActivity app, Class<T> type) {
        // getFragments includes overlay fragments, so the first of the type wins; null means the
        // page was never created.
        for (Fragment fragment : app.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    public static void tapRow(final RecyclerView list, final int position) throws Exception {
        // The holder appears only after the adapter has data and a layout pass has run.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
