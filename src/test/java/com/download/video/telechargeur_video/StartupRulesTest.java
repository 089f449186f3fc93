/*
 * Robolectric tests for the start-up rules: how the splash screen copies ad settings from the
 * database, when the introduction is skipped, how the folder setting depends on the storage
 * permission, and when the reminder notification is posted. The AdSettings fields are static, so
 * before() saves them and after() restores them, keeping one test's values out of the next. The
 * splash tests point the "firebase.database.url" system property at a local TestServer and wait
 * for the background read before checking adValues(). The shared helpers come from StartupTest.
 */
package com.download.video.telechargeur_video;

import static com.download.video.telechargeur_video.StartupTest.adValues;
import static com.download.video.telechargeur_video.StartupTest.assertOpensIntroAfterTimer;
import static com.download.video.telechargeur_video.StartupTest.click;
import static com.download.video.telechargeur_video.StartupTest.drawer;
import static com.download.video.telechargeur_video.StartupTest.fragmentOf;
import static com.download.video.telechargeur_video.StartupTest.next;
import static com.download.video.telechargeur_video.StartupTest.openSettings;
import static com.download.video.telechargeur_video.StartupTest.prefs;
import static com.download.video.telechargeur_video.StartupTest.startMain;
import static com.download.video.telechargeur_video.StartupTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.download.video.telechargeur_video.config.AdSettings;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The rules the start-up jobs rest on: which ad keys are copied, first vs later runs, settings. */
@RunWith(RobolectricTestRunner.class)
public class StartupRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void before() throws Exception {
        StartupTest.saveAdSettings();
    }

    @After
    public void after() throws Exception {
        StartupTest.restoreAdSettings();
    }

    /**
     * Sleeps and idles ten times, about half a second, so work from other threads can post to the
     * main looper and have it run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void splashCopiesOnlyThePresentKeysAndReadsThemAsText() throws Exception {
        // Start from false so the test sees which values the database changes.
        AdSettings.showBanner = false;
        AdSettings.showNative = false;
        try (TestServer server = new TestServer()) {
            // The keys mix text, a number and a null; the expected list shows "TRUE" read as true,
            // the number 123 kept as the text "123", and the text "15" read as the number 15,
            // while other entries keep their defaults.
            server.put("/ads.json", "{\"showBanner\":\"TRUE\",\"showInterstitial\":\"yes\",\"bannerID\":123,"
                    + "\"nativeID\":null,\"interstitialDelay\":\"15\"}");
            // The splash screen reads the ads from this URL, so it reaches the local server.
            System.setProperty("firebase.database.url", server.url("/"));
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // The read runs off the main thread, so the test waits until the last value arrives.
            waitFor(() -> AdSettings.interstitialDelay == 15);

            assertEquals(Arrays.asList(true, false, false, "123", "native_placement", "interstitial_placement", 15),
                    adValues());
            assertOpensIntroAfterTimer(splash);
        }
    }

    @Test
    public void splashKeepsTheDefaultsWhenTheDatabaseHasNoAdsOrCannotBeRead() throws Exception {
        List<Object> defaults = adValues();
        TestServer server = new TestServer();
        // Taken before the loop, so the URL stays the same after the server is closed.
        String url = server.url("");
        // no "ads" node, a database error (404), then no database at all
        for (String body : new String[]{"null", "error", "closed"}) {
            server.requests.clear();
            // With bodies cleared, only the "null" case serves /ads.json; the "error" case gets no
            // page.
            server.bodies.clear();
            if (body.equals("closed")) {
                server.close();
            } else if (body.equals("null")) {
                server.put("/ads.json", body);
            }
            System.setProperty("firebase.database.url", url);
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // A closed server records no request, so waiting for one would never end.
            if (!body.equals("closed")) {
                waitFor(() -> !server.requests.isEmpty());
            }
            settle();
            // In all three cases every ad value stays at its default and the intro still opens
            // after the timer.
            assertEquals(defaults, adValues());
            assertOpensIntroAfterTimer(splash);
        }
    }

    @Test
    public void laterRunsSkipTheIntroUnlessHowToUseAsksForIt() {
        String notification = app.getString(R.string.pref_notification);
        // isFistTime false marks a later run; the notification switch is on.
        prefs().edit().putBoolean("isFistTime", false).putBoolean(notification, true).commit();
        IntroductionMain later = Robolectric.buildActivity(IntroductionMain.class).setup().get();
        // A later run finishes the intro at once and goes to MainActivity, leaving the switch on
        // and writing no folder.
        assertTrue(later.isFinishing());
        next(later, MainActivity.class);
        assertTrue(prefs().getBoolean(notification, false));
        assertFalse(prefs().contains(app.getString(R.string.pref_dir)));

        MainActivity main = startMain();
        // The how-to-use drawer item opens the intro, which stays open and starts nothing until
        // its button is pressed.
        drawer(main, R.id.howtouse);
        IntroductionMain shown = Robolectric.buildActivity(IntroductionMain.class, next(main, IntroductionMain.class)).setup().get();
        assertFalse(shown.isFinishing());
        assertNull(shadowOf(shown).getNextStartedActivity());
        assertFalse(AdSettings.skipIntro);
        shown.findViewById(R.id.login_button).performClick();
        next(shown, MainActivity.class);

        // A plain start after that skips the intro again, so the how-to-use request does not carry
        // over.
        IntroductionMain again = Robolectric.buildActivity(IntroductionMain.class).setup().get();
        assertTrue(again.isFinishing());
    }

    @Test
    public void folderNeedsTheStoragePermissionThenDefaultsAndKeepsItOnCancel() {
        String prefDir = app.getString(R.string.pref_dir);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = fragmentOf(settings);
        // No summary and no saved folder before the permission is granted.
        assertNull(fragment.findPreference("path").getSummary());
        assertFalse(prefs().contains(prefDir));
        // Opening settings asks for the permission; a denial shows a toast and saves nothing.
        answerPermission(settings, false);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not allowed to write"));
        assertNull(fragment.findPreference("path").getSummary());

        click(fragment, "path");
        // Granting makes settings restart themselves; the new screen shows the default folder
        // under external storage, which is created and saved.
        answerPermission(settings, true);
        Intent restart = next(settings, SettingsActivity.class);
        settings = Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
        fragment = fragmentOf(settings);
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.foldername));
        assertEquals(folder.toString(), fragment.findPreference("path").getSummary().toString());
        assertEquals(folder.toString(), prefs().getString(prefDir, null));
        assertTrue(folder.isDirectory());

        click(fragment, "path");
        Intent chooser = next(settings, DirectoryChooserActivity.class);
        // A cancelled folder chooser keeps the saved folder and its summary.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(folder.toString(), prefs().getString(prefDir, null));
        assertEquals(folder.toString(), fragment.findPreference("path").getSummary().toString());
    }

    /**
     * The extra key under which the platform's permission request intent carries the permission
     * names.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /** The user answers the storage permission dialog; the folder chooser must not have opened. */
    private void answerPermission(Activity settings, boolean grant) {
        Intent request = null;
        // Reads every started intent and keeps the last; each must be a permission request, which
        // proves the folder chooser did not open.
        for (Intent started; (started = shadowOf(settings).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
            request = started;
        }
        String[] names = request.getStringArrayExtra(NAMES);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, names);
        if (grant) {
            // Granted before the result is delivered, so a permission check in the result handler
            // sees it.
            shadowOf(app).grantPermissions(names);
        }
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void theReminderOnlyShowsWhenItsSwitchIsOn() {
        // Granted first so opening settings asks for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String notification = app.getString(R.string.pref_notification);
        SettingsFragment fragment = openSettings();
        // No notification before the switch is on.
        assertEquals(0, shadowOf(manager).size());
        click(fragment, notification);
        assertTrue(prefs().getBoolean(notification, false));

        // Starting the main screen with the switch on posts exactly one reminder with this text.
        startMain();
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Click here to start download video!",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
