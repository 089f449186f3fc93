/*
 * A Robolectric entry point that starts the launcher SplashScreenActivity and prints each screen
 * it reaches, with its class name, title and visible texts. It advances the main looper in
 * half-second steps, up to ten, and follows the next activity the current screen starts by
 * building it from that intent. Only the newest screen is watched, so an earlier screen's later
 * starts are ignored.
 */
package com.download.video.telechargeur_video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as Android would (the launcher activity in Robolectric), follows the screens the
 * app opens by itself and prints each one with its visible texts. Run by the README's start command,
 * not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        print(screen);
        for (int i = 0; i < 10; i++) {
            // Moving the clock forward fires delayed posts such as the splash timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                // A step with no new screen still counts, so the walk covers at most five seconds
                // of looper time.
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, next).setup().get();
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("=== screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets instead of nothing.
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "[" + text.getHint() + "]";
            // Blank texts are skipped so only visible words are printed.
            if (!shown.trim().isEmpty()) {
                System.out.println("    " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
