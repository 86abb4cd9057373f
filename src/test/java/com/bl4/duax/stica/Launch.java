/*
 * Each screenshot draws the decor view into a bitmap of the view's own size and saves it as a PNG,
 * so the splash shot shows the screen before the config reply arrives.
 */
package com.bl4.duax.stica;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, against server.StubServer: the splash loads the
 * config and opens the main screen. Writes target/splash.png and target/main.png, and prints which
 * activity shows. Run with: mvn -q test -Dtest=Launch
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestSupport {

    @Test
    public void launch() throws Exception {
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        picture(splash, "target/splash.png");
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        // The main screen is built from the very intent the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        waitFor(() -> true);
        picture(main, "target/main.png");
        System.out.println("Showing: " + main.getClass().getSimpleName());
    }

    private static void picture(Activity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The view must already be laid out, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
