package com.bl4.duax.stica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.bl4.duax.stica.utils.SharedPrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StubServer;

public class SplashActivityTest extends AppTestSupport {

    @Test
    public void startStoresTheConfigAndOpensTheMainScreen() throws Exception {
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        SharedPrefsUtils prefs = new SharedPrefsUtils(splash);
        assertEquals("admob", prefs.readSharedPrefsString("ads-name", null));
        assertEquals("yes", prefs.readSharedPrefsString("allow-search", null));
        assertEquals("stub-client-4f2a", prefs.readSharedPrefsString("soundcloud", null));
        assertEquals("yes", prefs.readSharedPrefsString("allow-download", null));
        assertEquals("", prefs.readSharedPrefsString("licence", null));
    }

    @Test
    public void aFailedRequestStaysOnTheSplash() throws Exception {
        server.stop();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);

        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aMovedAppAsksToInstallItsNewPackage() throws Exception {
        File moved = File.createTempFile("config", ".json");
        Files.write(moved.toPath(), new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8)
                .replace("\"redirect-package\": \"\"", "\"redirect-package\": \"com.example.moved\"")
                .getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new StubServer(moved, TRACKS);
        server.start();

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(shadowOf(splash).peekNextStartedActivity());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.moved",
                shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
    }
}
