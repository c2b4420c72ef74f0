/*
 * Runs the app against a local backend started on port 8080, from the launcher through the privacy
 * consent to whichever activity the launcher starts next. It then draws that activity's window
 * into a bitmap. The main looper runs on Robolectric's clock, so each wait step advances it in 100
 * ms slices and sleeps briefly in real time. This lets replies that arrive from the backend get
 * handled.
 */
package com.selravan.drpd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.selravan.drpd.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * Plays the host's part for the README's start command: starts the backend replacement on the
 * port of the manifest's API_HOST (8080), opens the launcher activity, accepts the privacy dialog
 * as a user would, lets the main looper run until the main screen is up, and saves a picture of
 * it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostStart {

    @Test
    public void start() throws Exception {
        // The finally block below stops this backend even when a step fails, so the port is free
        // for the next run.
        BackendServer backend = BackendServer.start(8080);
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The dialog is tapped only if one is showing; with no dialog the launcher is left to
            // move on by itself.
            Dialog privacy = ShadowDialog.getLatestDialog();
            if (privacy != null && privacy.isShowing()) {
                privacy.findViewById(R.id.btn_ok).performClick();
            }
            // The deadline is 20 seconds of real time. Each round advances the looper by 100 ms
            // and sleeps 20 ms, so the loop ends either on the first started intent or at the
            // deadline.
            long end = System.currentTimeMillis() + 20000;
            Intent next = null;
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // getNextStartedActivity removes the intent it returns, so it is read once and
                // kept in next.
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next != null) {
                // The started activity is built from the class named in the intent's component and
                // is given that same intent as its extras.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                // Fifty rounds advance the looper by 5 seconds in all, so the new screen's
                // requests and rendering can settle before the picture is taken.
                for (int i = 0; i < 50; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
            }
            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which follows from the screen set
            // in the Config qualifiers.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream throws if the
            // target folder does not exist.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + activity.getClass().getName() + "; picture: target/main-screen.png");
        } finally {
            backend.stop();
        }
    }
}
