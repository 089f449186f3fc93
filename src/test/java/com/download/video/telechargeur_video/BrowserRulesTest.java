/*
 * Pins down the rules MainActivity's browser follows, against a local TestServer. The server
 * serves pages set with put and logs each request as its path followed by its user agent. Each
 * test starts a fresh MainActivity on /page.html and drives its WebViewClient and its "set" script
 * interface directly, playing the WebView's part. Outcomes are read from the fragments shown under
 * their tags, the toasts and the server's request log, using the static helpers of BrowserTest.
 */
package com.download.video.telechargeur_video;

import static com.download.video.telechargeur_video.BrowserTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.download.video.telechargeur_video.utils.UrlUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/** The rules the browser jobs rest on: what is loaded, which links count, what is found in pages and playlists. */
@RunWith(RobolectricTestRunner.class)
public class BrowserRulesTest {
    TestServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    WebView view;
    WebViewClient client;

    @Before
    public void start() throws Exception {
        // A new server for each test, closed again in stop.
        server = new TestServer();
        // Both flags are static, so they are cleared before the activity is built; otherwise a
        // value left by an earlier test would carry over.
        MainActivity.openDwlur = MainActivity.info = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        view = activity.webView;
        typeAndGo(activity, server.url("/page.html"));
        // Taken from the shadow after the first load, so the tests call the client the activity
        // installed on its WebView.
        client = web(activity).getWebViewClient();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void addressOrSearch() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Consumer<String> keyboard = text -> typeAndGo(activity, text);
        Consumer<String> menu = text -> {
            activity.urlEditText.setText(text);
            toolbar.getMenu().performIdentifierAction(R.id.searchButton, 0);
        };
        String search = "https://www.google.com/search?q=";
        String[][] cases = {{"vimeo.com/channels", "http://vimeo.com/channels"}, {"https://m.example.org/v?id=4", null},
                {"funny cats", search + "funny+cats"}, {"cats", search + "cats"}, {"", search + "cats"}};
        // The keyboard's Go key and the toolbar's search button must treat every case alike.
        for (Consumer<String> go : Arrays.asList(keyboard, menu)) {
            for (String[] c : cases) {
                go.accept(c[0]);
                assertEquals(c[1] == null ? c[0] : c[1], loaded(activity));
                // For searches the box then shows the search URL; the empty case skips this check
                // because "" contains no "cats".
                if (c[0].contains("cats")) assertEquals(c[1], box(activity));
            }
        }
    }

    /**
     * A main-frame GET with a user gesture and no headers, so the WebResourceRequest overload of
     * shouldOverrideUrlLoading can be fed a plain URL string.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void linkSpottingAndRefusal() throws Exception {
        String page = server.url("/page.html");
        // YouTube and googlevideo media, and files that are not video, are not recorded as video
        // links when seen while loading.
        client.onLoadResource(view, "https://www.youtube.com/media/clip.mp4");
        client.onLoadResource(view, "https://r1.googlevideo.com/videoplayback/x.mp4");
        client.onLoadResource(view, server.url("/style.css"));
        assertTrue(activity.videoLinks.isEmpty());

        // both forms of the navigation check decide alike
        List<BiFunction<WebView, String, Boolean>> forms = Arrays.asList(
                client::shouldOverrideUrlLoading, (v, url) -> client.shouldOverrideUrlLoading(v, request(url)));
        for (BiFunction<WebView, String, Boolean> form : forms) {
            // An intent: link is taken over (true), yet nothing is loaded, so the last load is
            // still the page.
            assertTrue(form.apply(view, "intent://scan/#Intent;scheme=zxing;end"));
            assertEquals(page, loaded(activity));
            // A YouTube page is refused: the WebView gets inline data carrying the not-supported
            // notice instead.
            assertTrue(form.apply(view, "https://m.youtube.com/watch?v=1"));
            assertTrue(web(activity).getLastLoadData().data.contains("We Don't Support Download From Youtube"));
            // An ordinary page on the server gives false, leaving the WebView to load it itself.
            assertFalse(form.apply(view, server.url("/next.html")));
        }
        assertTrue(activity.videoLinks.isEmpty());

        // a video file seen while loading is recorded under its page and opens the dialog once
        String clip = server.url("/media/clip.mp4");
        client.onLoadResource(view, clip);
        assertEquals(clip, activity.videoLinks.get(0).getVideoUrl());
        assertEquals(page, activity.videoLinks.get(0).getPageUrl());
        // The dialog is shown through posted work, so the main looper must idle before the
        // fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fragment(activity, "fragment_downloader");
        assertEquals(clip, dialog.getArguments().getString("webadress"));
        dialog.dismiss();
        // Finishing the load of the clip itself must not bring the dialog back; idling first lets
        // any posted show run before the check.
        client.onPageFinished(view, clip);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment(activity, "fragment_downloader"));

        // a followed link to a video keeps the page and opens the dialog with it
        String film = server.url("/media/film.webm");
        // True means the WebView does not navigate to the file: the page stays and the dialog gets
        // the link.
        assertTrue(client.shouldOverrideUrlLoading(view, request(film)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(film, ((DialogFragment) fragment(activity, "fragment_downloader")).getArguments().getString("webadress"));
        // The film link is now the first entry of videoLinks.
        assertEquals(film, activity.videoLinks.get(0).getVideoUrl());
    }

    /** The page's own link reported by the script: its page is fetched. */
    void reportPage(String path) {
        ((MainActivity) web(activity).getJavascriptInterface("set"))
                .onVSSI("blob:" + server.url(path), "Title", server.url(path));
    }

    @Test
    public void mp4LinksInPages() throws Exception {
        String a = server.url("/v/a.mp4?x=1&y=2"), b = server.url("/v/b.mp4");
        server.put("/escaped.html", "<script>var f = {\"src\":\"" + a.replace("/", "\\/").replace("&", "\\u0026")
                + "\"};</script><div data-v=\"&quot;" + b + "&quot;\"></div><img src=\"" + server.url("/i.jpg") + "\">");
        reportPage("/escaped.html");
        waitFor(() -> fragment(activity, "fragment_downloader") != null);
        // Both links come back in page order under the "try" argument of the fragment shown as
        // fragment_downloader.
        assertEquals(Arrays.asList(a, b), fragment(activity, "fragment_downloader").getArguments().getStringArrayList("try"));
        // A single request means the mobile-agent fetch found the links and no desktop retry was
        // made.
        assertEquals(1, server.requests.size());
        ((DialogFragment) fragment(activity, "fragment_downloader")).dismiss();

        // The loading dialog is gone once the result is shown.
        assertFalse(activity.loadingDialog.isShowing());

        // nothing with the mobile agent: once more as a desktop, then the alert; so for each page
        for (String path : Arrays.asList("/empty.html", "/twitter.com/status.html")) {
            // The log and toast are cleared for each page, so the checks below see only this
            // page's fetches.
            server.requests.clear();
            ShadowToast.reset();
            server.put(path, "<p>no video here</p>");
            reportPage(path);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // Exactly two fetches, the mobile agent first and the desktop one second: an empty
            // result is retried once before the error toast.
            assertEquals(Arrays.asList(path + " " + UrlUtils.getUserAgent("mobile"), path + " " + UrlUtils.getUserAgent("Desktop")),
                    server.requests);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong  :("));
            // A failure leaves neither the loading dialog nor a download fragment behind.
            assertFalse(activity.loadingDialog.isShowing());
            assertNull(fragment(activity, "fragment_downloader"));
        }
        // a twitter page also suggests another app
        AlertDialog suggestion = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_suggestion), shadowOf(suggestion).getMessage().toString());
        suggestion.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("market://details?id="));

        // results found while the screen is stopped show when it comes back
        server.requests.clear();
        server.put("/later.html", "\"" + b + "\"");
        // Pausing and stopping first makes the result arrive while the activity is in the
        // background.
        controller.pause().stop();
        reportPage("/later.html");
        // openDwlur turning true marks a result held back while stopped; no fragment may be shown
        // yet.
        waitFor(() -> server.requests.size() > 0 && MainActivity.openDwlur);
        assertNull(fragment(activity, "fragment_downloader"));
        // Starting and resuming, then idling, shows the held-back result with b as its only link.
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(b), fragment(activity, "fragment_downloader").getArguments().getStringArrayList("try"));
    }

    /** A playlist link seen on a page that has no mp4 link. */
    void spotPlaylist(String page, String playlist) throws Exception {
        // The page has no mp4 links, so what follows rests on the playlist alone.
        server.put(page, "<p>stream</p>");
        typeAndGo(activity, server.url(page));
        ShadowToast.reset();
        client.onLoadResource(view, server.url(playlist));
        // The wait ends on either outcome, the info dialog or a toast, so the success and failure
        // cases share this helper.
        waitFor(() -> fragment(activity, "fragment_info") != null || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void playlists() throws Exception {
        // Four entries written four ways: a root path, a path relative to /hls/, a ../ path and a
        // full URL. ../top.m3u8 has no stream tag above it, yet it is still expected in the list.
        server.put("/hls/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n/hls/low.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=1200000\nmid/index.m3u8\n../top.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000\n" + server.url("/hls/high.m3u8") + "\n");
        spotPlaylist("/one.html", "/hls/master.m3u8");
        DialogFragment info = (DownloadFragment) fragment(activity, "fragment_info");
        // Each entry is resolved against the master's URL: mid/index.m3u8 becomes
        // /hls/mid/index.m3u8 and ../top.m3u8 becomes /top.m3u8. Sets are compared, so the order
        // is not checked.
        assertEquals(new HashSet<>(Arrays.asList(server.url("/hls/low.m3u8"), server.url("/hls/mid/index.m3u8"),
                server.url("/top.m3u8"), server.url("/hls/high.m3u8"))),
                new HashSet<>(info.getArguments().getStringArrayList("m3u8list")));
        // The last request is the master playlist itself, fetched with the desktop agent.
        assertEquals("/hls/master.m3u8 " + UrlUtils.getUserAgent("Desktop"), server.requests.get(server.requests.size() - 1));
        info.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // a media playlist (its chunks) is offered as itself
        server.put("/hls/media.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4,\nseg0.ts\n#EXTINF:4,\nseg1.ts\n#EXT-X-ENDLIST\n");
        // Its entries are .ts chunks, not playlists, so the list offered holds only the media
        // playlist's own URL.
        spotPlaylist("/two.html", "/hls/media.m3u8");
        info = (DialogFragment) fragment(activity, "fragment_info");
        assertEquals(Arrays.asList(server.url("/hls/media.m3u8")), info.getArguments().getStringArrayList("m3u8list"));
        info.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // no playlist behind the link
        spotPlaylist("/three.html", "/hls/gone.m3u8");
        // Nothing was put at /hls/gone.m3u8, so the fetch fails: there is no info dialog, only the
        // error toast.
        assertNull(fragment(activity, "fragment_info"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went Wrong !"));
    }
}
