/*
 * Drives MainActivity as a user would, under Robolectric, with the WebView replaced by its shadow.
 * The shadow records loads instead of making them, and it hands out the WebViewClient, download
 * listener and "set" script interface so tests can play the WebView's part. The static helpers
 * here (waiting, finding fragments by tag, typing into the URL box) are shared with
 * BrowserRulesTest. Each test gets a fresh TestServer and activity after static state in
 * sharedFile, AdSettings and MainActivity is reset. Results are checked through started intents,
 * fragment arguments and view text.
 */
package com.download.video.telechargeur_video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.download.video.telechargeur_video.config.AdSettings;
import com.download.video.telechargeur_video.utils.UrlUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import scripts.ScriptProvider;

/** The browser jobs of MainActivity, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    TestServer server;
    MainActivity activity;

    @Before
    public void start() throws Exception {
        server = new TestServer();
        // These fields are static and outlive one activity, so they are reset before the activity
        // is built; otherwise a shared text, click count or intro flag from one test would steer
        // the next.
        sharedFile.sharedText = "";
        AdSettings.clickCount = 0;
        AdSettings.skipIntro = false;
        MainActivity.openDwlur = MainActivity.info = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Polls for up to 300 rounds of 50 ms, about 15 seconds, idling the main looper each round so
     * results posted from background work get delivered. It returns quietly on timeout, leaving
     * the caller's next assertion to report the failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Dialogs are found by tag. fragment_downloader is used by both DownloadDialog and
     * SearchFragment, so callers check the type where it matters.
     */
    static Fragment fragment(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Types text into the URL box and presses the keyboard's Go key. */
    static void typeAndGo(MainActivity activity, String text) {
        activity.urlEditText.setText(text);
        activity.urlEditText.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /**
     * Because the shadow records loads, loaded gives the last URL the activity asked the WebView
     * for.
     */
    static ShadowWebView web(MainActivity activity) {
        return shadowOf(activity.webView);
    }

    static String loaded(MainActivity activity) {
        return web(activity).getLastLoadedUrl();
    }

    static String box(MainActivity activity) {
        return activity.urlEditText.getText().toString();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Lets the drawer's closing slide run to its end. */
    static boolean closed(DrawerLayout drawer) {
        // Ten steps of 100 ms, each followed by computeScroll, carry the drawer's slide to its
        // end; only then does isDrawerOpen give the settled state.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            drawer.computeScroll();
        }
        return !drawer.isDrawerOpen(Gravity.START);
    }

    /**
     * Reads a TextView of a shown fragment; the fragment must already have its view.
     */
    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void browse() {
        typeAndGo(activity, "example.com");
        assertEquals("http://example.com", loaded(activity));
        assertEquals(View.VISIBLE, activity.webLayout.getVisibility());

        // site icons, wired by the layout; every third click is an ad stop
        int[] icons = {R.id.img_fb, R.id.img_inst, R.id.img_twe, R.id.img_snap, R.id.img_vem, R.id.img_daily, R.id.img_ggle};
        String[] sites = {"https://www.facebook.com", "https://www.instagram.com", "https://www.twitter.com",
                "https://accounts.snapchat.com", "https://www.ask.com", "https://www.yahoo.com", "https://www.google.com"};
        // The expected click count after each icon: 1, 2, then 0 on the third, and again 1, 2, 0;
        // the Google icon leaves it at 0.
        int[] counts = {1, 2, 0, 1, 2, 0, 0};
        for (int i = 0; i < icons.length; i++) {
            click(icons[i]);
            assertEquals(sites[i], loaded(activity));
            assertEquals(sites[i], counts[i], AdSettings.clickCount);
        }
        click(R.id.img_howToUse);
        // How to use opens the intro again and sets skipIntro.
        assertEquals(IntroductionMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AdSettings.skipIntro);

        // the bar under the page
        ShadowWebView web = web(activity);
        web.pushEntryToHistory("http://a.example/");
        web.pushEntryToHistory("http://b.example/");
        // Next is clicked before any step back, when there is no page ahead, and must not call
        // goForward.
        click(R.id.browsernext);
        assertEquals(0, web.getGoForwardInvocations());
        click(R.id.browserback);
        assertEquals(1, web.getGoBackInvocations());
        // After one step back there is a page ahead, so next now calls goForward once.
        click(R.id.browsernext);
        assertEquals(1, web.getGoForwardInvocations());
        click(R.id.cleartext);
        assertEquals("", box(activity));
        click(R.id.barexit);
        assertEquals(View.GONE, activity.findViewById(R.id.bar).getVisibility());
        activity.urlEditText.setText("http://example.com/");
        // Home loads about:blank, hides the web layout and empties the box, even though text was
        // just typed into it.
        click(R.id.browserhome);
        assertEquals("about:blank", loaded(activity));
        assertEquals(View.GONE, activity.webLayout.getVisibility());
        assertEquals("", box(activity));
    }

    @Test
    public void spotVideos() throws Exception {
        String page = server.url("/watch.html");
        server.put("/gallery.html", "<a href=\"" + server.url("/clips/one.mp4") + "\">one</a>"
                        + "<a href=\"" + server.url("/clips/two.mp4?s=1") + "\">two</a>");
        typeAndGo(activity, page);
        // The client's page-start callback writes the page URL into the box.
        web(activity).getWebViewClient().onPageStarted(activity.webView, page, null);
        assertEquals(page, box(activity));
        web(activity).getWebViewClient().onPageFinished(activity.webView, page);
        // On finish the client loads the video-finding script as a javascript: URL.
        assertEquals(ScriptProvider.getScript(), loaded(activity));

        // the script reports a video element's file: the download dialog opens with it
        MainActivity set = (MainActivity) web(activity).getJavascriptInterface("set");
        // The script's interface is the activity itself; a video element's src goes straight into
        // the download dialog's address field.
        set.onVSI(server.url("/media/film.mp4"), "Film", page);
        waitFor(() -> fragment(activity, "fragment_downloader") != null);
        DownloadDialog dialog = (DownloadDialog) fragment(activity, "fragment_downloader");
        assertEquals(server.url("/media/film.mp4"), text(dialog, R.id.editwebadress));
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // a source element with a blob: link: its page is fetched and its mp4 links listed
        set.onVSSI("blob:" + server.url("/gallery.html"), "Gallery", server.url("/gallery.html"));
        // A blob: source is no file link, so the page behind it is fetched, and this time the
        // fragment under fragment_downloader is a SearchFragment.
        waitFor(() -> fragment(activity, "fragment_downloader") instanceof SearchFragment);
        // Both links come back in page order, with the query string kept on the second.
        assertEquals(Arrays.asList(server.url("/clips/one.mp4"), server.url("/clips/two.mp4?s=1")),
                fragment(activity, "fragment_downloader").getArguments().getStringArrayList("try"));
        // The first fetch of the page uses the mobile agent.
        assertEquals("/gallery.html " + UrlUtils.getUserAgent("mobile"), server.requests.get(0));
    }

    @Test
    public void downloadsAPageOffers() throws Exception {
        typeAndGo(activity, server.url("/files.html"));
        String file = server.url("/files/report.mp4");
        // The listener gets the file with a content length of 1572864 bytes, which is 1.5 ×
        // 1048576 and is shown as 1.5 MB.
        web(activity).getDownloadListener().onDownloadStart(file, "agent", "attachment", "video/mp4", 1572864);
        waitFor(() -> fragment(activity, "fragment_downloader") != null);
        DownloadDialog dialog = (DownloadDialog) fragment(activity, "fragment_downloader");
        // fromWeb marks the dialog as opened from the WebView. The folder shown is the public
        // Downloads directory, and the folder button is hidden.
        assertEquals("webview", dialog.getArguments().getString("fromWeb"));
        assertEquals(file, text(dialog, R.id.editwebadress));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString(),
                text(dialog, R.id.btndirdownload));
        assertEquals("1.5 MB", text(dialog, R.id.format));
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.btndir).getVisibility());

        // size not known: the link's file type is shown
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // A length of -1 means the size is unknown, so the format field falls back to the link's
        // extension, .webm.
        web(activity).getDownloadListener().onDownloadStart(server.url("/files/clip.webm"), "agent", "", "video/webm", -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(".webm", text(fragment(activity, "fragment_downloader"), R.id.format));
    }

    @Test
    public void drawerItems() {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        String pkg = activity.getPackageName();
        // Each drawer item is paired with what it should start: an activity class, or the data URI
        // of a view intent.
        Object[][] items = {
                {R.id.howtouse, IntroductionMain.class.getName()},
                {R.id.queue, queue.class.getName()},
                {R.id.myvideo, recyclerview.class.getName()},
                {R.id.settings, SettingsActivity.class.getName()},
                {R.id.rateus, "market://details?id=" + pkg},
                {R.id.moreapp, "market://search?q=pub:" + activity.getString(R.string.dev_acc)},
                {R.id.privacy, "https://privacy-policy.example/accueil"},
                {R.id.feedback, "mailto:support@contact.example?subject=" + pkg},
        };
        for (Object[] item : items) {
            // Opened without animation, so the item is chosen from an already open drawer.
            drawer.openDrawer(Gravity.START, false);
            activity.onNavigationItemSelected(nav.getMenu().findItem((Integer) item[0]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The started intent is named by its component's class if it has one, else by its data
            // URI, else by its action.
            String got = started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getData() != null ? started.getData().toString() : started.getAction();
            assertEquals(item[1], got);
            // Every item must also close the drawer.
            assertTrue(closed(drawer));
        }
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.sharethisapp));
        // Share goes through a chooser; the wrapped intent's text carries the app's store link.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + pkg));

        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.addnewdownload));
        shadowOf(Looper.getMainLooper()).idle();
        // New download opens the download dialog with fromWeb set to addnewdownload.
        assertEquals("addnewdownload", fragment(activity, "fragment_downloader").getArguments().getString("fromWeb"));
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.mp4searcher));
        shadowOf(Looper.getMainLooper()).idle();
        // The mp4 searcher is shown under its own tag, fragment_mp4Searcher.
        assertTrue(fragment(activity, "fragment_mp4Searcher") instanceof SearchFragment);

        click(R.id.img_ggle);
        // Browse, with a page open, goes back to the home screen: about:blank is loaded and the
        // web layout is hidden.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.browse));
        assertEquals("about:blank", loaded(activity));
        assertEquals(View.GONE, activity.webLayout.getVisibility());
    }

    @Test
    public void back() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // The drawer is open, so this check gives false.
        assertFalse(closed(drawer));
        // Back closes an open drawer first.
        activity.onBackPressed();
        assertTrue(closed(drawer));

        click(R.id.img_ggle);
        // With history behind it, back steps the WebView back and keeps the page shown.
        web(activity).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertEquals(View.VISIBLE, activity.webLayout.getVisibility());
        web(activity).setCanGoBack(false);
        // With no history, back leaves the page for the home screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.webLayout.getVisibility());

        // Back on the home screen opens the rating dialog; its done button closes it and opens the
        // app's store page.
        activity.onBackPressed();
        android.app.Dialog rate = ShadowAlertDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.doneBtn).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void linkSharedFromAnotherApp() {
        String link = server.url("/shared/page.html");
        // The shared text has words around the link, and only the link itself may be loaded.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this " + link + " now");
        sharedFile receiver = Robolectric.buildActivity(sharedFile.class, send).setup().get();
        Intent next = shadowOf(receiver).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The receiver starts MainActivity and finishes itself.
        assertTrue(receiver.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // MainActivity, built from that intent, loads the link and shows the web layout.
        assertEquals(link, loaded(main));
        assertEquals(View.VISIBLE, main.webLayout.getVisibility());
        // sharedText is emptied once the link has been used.
        assertEquals("", sharedFile.sharedText);
    }

    @Test
    public void reminderNotification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // first run: the reminder starts off
        assertEquals(0, shadowOf(manager).size());
        // commit writes the preference at once, so the activity built next reads the reminder as
        // on.
        activity.getSharedPreferences(activity.getString(R.string.pref_appname), Context.MODE_PRIVATE).edit()
                .putBoolean(activity.getString(R.string.pref_notification), true).commit();
        // A second start with the preference on posts the reminder.
        Robolectric.buildActivity(MainActivity.class).setup();
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Click here to start download video!", reminder.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the reminder opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
