/*
 * Walks the app's launch chain under Robolectric, building each screen from the intent that the
 * screen before it started, so every step gets what a real start would pass along. The splash
 * screen waits on a timer and the intro's button leads on. The test ends by checking the main
 * screen's drawer, address box and site icons.
 */
package com.download.video.telechargeur_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app starts as Android starts it: launcher, intro after the timer, its button, the browser. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsThroughTheIntroToTheBrowser() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Nothing is started while the splash screen first shows; the next screen waits for the
        // timer.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Moving the main looper's clock 2100 ms ahead runs the splash timer, so the intro intent
        // must be queued by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent toIntro = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroductionMain.class.getName(), toIntro.getComponent().getClassName());

        Activity intro = Robolectric.buildActivity(IntroductionMain.class, toIntro).setup().get();
        intro.findViewById(R.id.login_button).performClick();
        Intent toMain = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertNotNull(drawer);
        assertTrue(main.findViewById(R.id.nav_view) != null);
        assertTrue(main.findViewById(R.id.myEditText) instanceof EditText);
        // The eight home icons, How to use included, must all be visible on the first main screen.
        for (int icon : new int[]{R.id.img_ggle, R.id.img_fb, R.id.img_inst, R.id.img_twe,
                R.id.img_snap, R.id.img_vem, R.id.img_daily, R.id.img_howToUse}) {
            assertEquals(View.VISIBLE, main.findViewById(icon).getVisibility());
        }
    }
}
