/*
 * Drives the app's start-up paths under Robolectric, one test per path a user takes. The splash
 * reads ad settings from a local HTTP server and then opens the intro, and the intro stores
 * first-run preferences. The drawer opens settings, whose rows are clicked to change the folder,
 * the switches and the store links. Messaging and token intents go straight to the services. Ad
 * settings sit in static fields, so before and after snapshot and restore them around every test,
 * and the helpers chain: startMain, drawer, next, then fragmentOf.
 */
package com.download.video.telechargeur_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.download.video.telechargeur_video.config.AdSettings;
import com.google.android.material.navigation.NavigationView;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Start-up jobs as a user meets them: splash, intro, settings from the drawer, push messages. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the value of each non-final public static AdSettings field, keyed by its Field, so
     * each before refills the same entries rather than adding new ones.
     */
    private static final Map<Field, Object> savedAds = new HashMap<>();

    @Before
    public void before() throws Exception {
        saveAdSettings();
    }

    @After
    public void after() throws Exception {
        restoreAdSettings();
    }

    /** AdSettings fields are static: every test puts back what it changed. */
    static void saveAdSettings() throws Exception {
        for (Field field : AdSettings.class.getFields()) {
            // Final fields are skipped because set would throw on them; get(null) works only
            // because the fields are static.
            if (!Modifier.isFinal(field.getModifiers())) savedAds.put(field, field.get(null));
        }
    }

    static void restoreAdSettings() throws Exception {
        for (Map.Entry<Field, Object> saved : savedAds.entrySet()) saved.getKey().set(null, saved.getValue());
        // Clearing the property sends a later test's database read to the default URL, not to this
        // test's closed server port.
        System.clearProperty("firebase.database.url");
    }

    /** The ad keys the splash screen copies, in the database's order. */
    static List<Object> adValues() {
        // The order must match the expected list in the splash test, which compares the two lists
        // element by element.
        return Arrays.asList(AdSettings.showBanner, AdSettings.showInterstitial, AdSettings.showNative,
                AdSettings.bannerAdId, AdSettings.nativeAdId, AdSettings.interstitialAdId, AdSettings.interstitialDelay);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about 5 seconds. Each pass idles the main looper so
        // results posted from a background thread run. On timeout it returns quietly and the
        // caller's assertions report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static SharedPreferences prefs() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.pref_appname), 0);
    }

    static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so repeated calls check
        // started activities one by one in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The splash screen after its timer: it must have opened the intro. */
    static void assertOpensIntroAfterTimer(Activity splash) {
        // After 1500 ms nothing may have started, and after 2100 ms in all the intro must have, so
        // the splash delay lies between those two bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        next(splash, IntroductionMain.class);
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void drawer(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the activity's menu handler directly with the item, so the drawer's opening and
        // animation play no part.
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
    }

    static SettingsFragment openSettings() {
        MainActivity main = startMain();
        drawer(main, R.id.settings);
        Intent intent = next(main, SettingsActivity.class);
        // The intent the main screen sent is reused, so the settings activity gets the same extras
        // it would in the app.
        return fragmentOf(Robolectric.buildActivity(SettingsActivity.class, intent).setup().get());
    }

    static SettingsFragment fragmentOf(SettingsActivity settings) {
        // Idles first so a pending fragment transaction has committed before the lookup in the
        // content view.
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Clicks the settings row that shows the preference's title. */
    static void click(SettingsFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        RecyclerView list = fragment.getListView();
        // Only rows laid out on screen are children of the list, so a preference scrolled out of
        // view ends in "no row". If two titles match, the first row is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(android.R.id.title);
            if (title != null && preference.getTitle().toString().contentEquals(title.getText())) {
                row.performClick();
                // Lets click handlers and preference writes finish before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row for " + key);
    }

    @Test
    public void splashCopiesTheAdSettingsFromTheDatabaseThenOpensTheIntro() throws Exception {
        try (TestServer server = new TestServer()) {
            // The JSON keys (bannerID, nativeID, interstitialID) differ from the AdSettings field
            // names, so the test also checks the mapping between them.
            server.put("/ads.json", "{\"showBanner\":false,\"showInterstitial\":false,\"showNative\":false,"
                    + "\"bannerID\":\"banner-7\",\"nativeID\":\"native-7\",\"interstitialID\":\"inter-7\","
                    + "\"interstitialDelay\":30}");
            System.setProperty("firebase.database.url", server.url(""));
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // interstitialDelay reaching 30 is the sign that the copy has run; every field is
            // checked below.
            waitFor(() -> AdSettings.interstitialDelay == 30);

            // Each record is "path user-agent", so the part before the first space is the path.
            assertEquals("/ads.json", server.requests.get(0).split(" ")[0]);
            // The literal 30 boxes to Integer, so equals passes only if interstitialDelay boxes to
            // an equal Integer.
            assertEquals(Arrays.asList(false, false, false, "banner-7", "native-7", "inter-7", 30), adValues());
            assertOpensIntroAfterTimer(splash);
        }
    }

    @Test
    public void introFirstRunStoresTheDefaultsAndItsButtonOpensTheBrowser() {
        IntroductionMain intro = Robolectric.buildActivity(IntroductionMain.class).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.foldername));
        SharedPreferences prefs = prefs();
        assertEquals(folder.toString(), prefs.getString(app.getString(R.string.pref_dir), null));
        assertTrue(folder.isDirectory());
        // The first-run flag is read with default true, so false proves the intro wrote it.
        assertFalse(prefs.getBoolean("isFistTime", true));
        assertFalse(prefs.getBoolean(app.getString(R.string.pref_notification), true));
        // Defaults opposite to the expected values prove each was written, not just defaulted.
        assertTrue(prefs.getBoolean(app.getString(R.string.pref_notificationdownloader), false));
        assertFalse(intro.isFinishing());
        // The intro opens nothing on its own; only its button moves on.
        assertNull(shadowOf(intro).getNextStartedActivity());

        intro.findViewById(R.id.login_button).performClick();
        next(intro, MainActivity.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void settingsFromTheDrawerChangeTheFolderAndStoreTheSwitches() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String stored = new File(Environment.getExternalStorageDirectory(), "Stored").toString();
        // Sets up a returning user with a stored folder and switch values opposite to those the
        // clicks below should produce.
        prefs().edit().putBoolean("isFistTime", false).putString(app.getString(R.string.pref_dir), stored)
                .putBoolean(app.getString(R.string.pref_notification), false)
                .putBoolean(app.getString(R.string.pref_notificationdownloader), true).commit();
        SettingsFragment fragment = openSettings();
        Activity settings = fragment.getActivity();
        Preference path = fragment.findPreference("path");
        assertEquals(stored, path.getSummary().toString());

        click(fragment, "path");
        Intent chooser = next(settings, DirectoryChooserActivity.class);
        assertNotNull(chooser.getParcelableExtra("config"));
        String chosen = new File(Environment.getExternalStorageDirectory(), "Chosen").toString();
        // Replays the chooser's answer: result code 1 with a selected_dir extra. Robolectric
        // routes it to the settings by matching the chooser intent.
        shadowOf(settings).receiveResult(chooser, 1, new Intent().putExtra("selected_dir", chosen));
        assertEquals(chosen, prefs().getString(app.getString(R.string.pref_dir), null));
        assertEquals(chosen, path.getSummary().toString());

        String notification = app.getString(R.string.pref_notification);
        String downloader = app.getString(R.string.pref_notificationdownloader);
        assertFalse(((SwitchPreferenceCompat) fragment.findPreference(notification)).isChecked());
        assertTrue(((SwitchPreferenceCompat) fragment.findPreference(downloader)).isChecked());
        // Each click toggles a switch: notification goes false to true, and downloader goes true
        // to false.
        click(fragment, notification);
        click(fragment, downloader);
        assertTrue(prefs().getBoolean(notification, false));
        assertFalse(prefs().getBoolean(downloader, true));
        assertTrue(((SwitchPreferenceCompat) fragment.findPreference(notification)).isChecked());
    }

    @Test
    public void settingsRateAndMoreAppsOpenTheStoreOrElseTheWebAndShareSendsTheLink() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsFragment fragment = openSettings();
        Activity settings = fragment.getActivity();
        // Hosts without a scheme, reused below for both the share text and the https links.
        String details = "play.google.com/store/apps/details?id=" + app.getPackageName();
        String search = "play.google.com/store/search?q=pub:" + app.getString(R.string.dev_acc);

        click(fragment, "sharethisapp");
        // The share intent arrives wrapped in a chooser, whose EXTRA_INTENT holds the real send
        // intent.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The trailing space shows the link is followed by more text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://" + details + " "));

        // With this on, starting an activity nothing resolves throws, so links without a handler
        // fail and the fallback is exercised.
        shadowOf(app).checkActivities(true);
        String[] web = {"https://" + details, "https://" + search};
        String[] market = {"market://details?id=" + app.getPackageName(), "market://search?q=pub:" + app.getString(R.string.dev_acc)};
        // In the first pass only web links resolve, so rate and more-apps must fall back to the
        // web. The second pass adds store handlers while web ones stay, which proves the store
        // link is preferred whenever it resolves.
        for (String[] links : new String[][]{web, market}) {
            for (String link : links) {
                ResolveInfo opener = new ResolveInfo();
                opener.activityInfo = new ActivityInfo();
                // The reference comparison tells the two arrays apart.
                opener.activityInfo.packageName = links == web ? "browser" : "store";
                opener.activityInfo.name = "Open";
                shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), opener);
            }
            click(fragment, "rateus");
            assertEquals(links[0], shadowOf(settings).getNextStartedActivity().getDataString());
            click(fragment, "moreapp");
            assertEquals(links[1], shadowOf(settings).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void pushMessagePostsOneNotificationThatOpensTheBrowser() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Checks that the manifest routes the messaging action to this service.
        assertEquals(MyFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // a data-only message has no text to show
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent(event).putExtra("from", "sender-1")).create().startCommand(0, 1);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // Two notification messages are delivered in a row.
        for (String body : new String[]{"First news", "New videos today"}) {
            Intent message = new Intent(event).putExtra("from", "sender-1").putExtra("gcm.notification.body", body);
            Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        }
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // One notification after two messages, showing the last body, means the second replaced
        // the first.
        assertEquals(1, posted.size());
        Notification shown = posted.get(0);
        assertEquals(app.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New videos today", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void tokenRefreshReadsTheTokenAndLogsTheFixedLine() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // Checks that the manifest routes the token action to this service.
        assertEquals(MyFirebaseInstanceIDService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyFirebaseIIDService");
        assertEquals(1, logs.size());
        // Exactly one log line with this fixed text, so the token itself does not appear in the
        // log.
        assertEquals("Refreshed token received", logs.get(0).msg);
    }
}
