/*
 * Drives the app's download paths in Robolectric against a local HTTP test server: the
 * new-download dialog opened from the drawer or from found links, the playlist downloader that
 * joins segments into one .mp4, the queue screen that reads DownloadManager state, and the
 * write-permission flow. setUp builds a fresh MainActivity after clearing FileProvider's cache and
 * the static downloadIds list, so enqueued requests can be found by their index through request().
 * idle runs work posted to the main looper, and waitFor polls for results that background tasks
 * post back later. Each test checks file names, destinations, visibility and toasts as the user
 * would see them.
 */
package com.download.video.telechargeur_video;

import static android.app.DownloadManager.Request.VISIBILITY_HIDDEN;
import static android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.download.video.telechargeur_video.utils.DownloadEntry;
import com.google.android.material.navigation.NavigationView;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Download jobs: new download dialog, playlist downloader, queue, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * The one runtime permission the tests grant, deny and expect the app to ask for.
     */
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Local HTTP server; tests register bodies with put and build addresses with url, and tearDown
     * closes it after each test.
     */
    TestServer server;
    MainActivity activity;
    /**
     * The download service whose shadow keeps every request the app enqueued, looked up by the ids
     * in MainActivity.downloadIds.
     */
    DownloadManager manager;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the external root of the first test in a static cache: drop it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection has to open it before it can be read as a static
        // with a null receiver.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // downloadIds is static, so ids left by an earlier test would survive the new activity and
        // shift the indexes that request() and download() depend on.
        MainActivity.downloadIds.clear();
        server = new TestServer();
        // Granted before the activity is built so permission checks during setup and in later
        // dialogs pass without a prompt; the permission test denies it again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // setup() takes the activity through create, start and resume, so its drawer and views
        // exist when a test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @After
    public void tearDown() {
        // Closing after each test frees the server's port; setUp makes a new server for the next
        // test.
        server.close();
    }

    // ---- helpers

    static void idle() {
        // Runs the tasks queued on the main looper, so clicks that post work, fragment
        // transactions and toasts take effect before the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about five seconds in all, idling the main
        // looper each round so results posted by background work get delivered.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // Checks once more after the loop, so a condition met on the last round still passes;
        // otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T fragment(String tag) {
        // Idles first because showing or dismissing a dialog fragment is a posted transaction;
        // without it a just-opened dialog would not be found yet and a closed one still would.
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Opens the new-download dialog the way the drawer's add-new-download item does and returns it
     * by its tag.
     */
    DownloadDialog newDownloadFromDrawer() {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.addnewdownload));
        return fragment("fragment_downloader");
    }

    /** Types the address and name and clicks Download; the request enqueued, or null. */
    ShadowRequest download(DownloadDialog dialog, String address, String name) {
        // Counting ids before the click separates a rejected input, which adds no id, from an
        // enqueued one, whose request then sits at index before.
        int before = MainActivity.downloadIds.size();
        dialog.webAddressEdit.setText(address);
        dialog.saveAsEdit.setText(name);
        dialog.downloadButton.performClick();
        idle();
        // Null here means nothing was enqueued, which the rule tests use to check invalid
        // addresses.
        if (MainActivity.downloadIds.size() == before) return null;
        return request(before);
    }

    ShadowRequest request(int index) {
        // Goes from the stored id to the service shadow's request and then to its shadow, which
        // exposes the URI, destination, title and notification visibility.
        return shadowOf(shadowOf(manager).getRequest(MainActivity.downloadIds.get(index)));
    }

    String storedFolder() {
        // The fallback "DEFAULT" is only returned when no folder is stored, so a missing folder
        // shows up as a mismatched path rather than a null.
        return prefs().getString(activity.getString(R.string.pref_dir), "DEFAULT");
    }

    SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; the file name comes from the same string resource the
        // app uses for its settings.
        return activity.getSharedPreferences(activity.getString(R.string.pref_appname), 0);
    }

    ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Opens the playlist downloader as MainActivity does once a page's playlists are known. */
    DownloadFragment playlists(String... urls) {
        // Sets the playlist list the activity reads and then shows the info fragment directly,
        // without loading any page.
        activity.m3u8Urls = new ArrayList<>(Arrays.asList(urls));
        activity.showInfoFragment();
        return fragment("fragment_info");
    }

    // ---- jobs

    @Test
    public void addNewDownload_pasteChooseFolderAndDownload() {
        DownloadDialog dialog = newDownloadFromDrawer();
        assertEquals(View.VISIBLE, dialog.pasteButton.getVisibility());
        String address = server.url("/media/clip.mp4");
        // Puts the address on the clipboard so the paste button has something to copy into the
        // address field.
        clipboard().setPrimaryClip(ClipData.newPlainText("text", address));
        dialog.pasteButton.performClick();
        assertEquals(address, dialog.webAddressEdit.getText().toString());

        dialog.directoryButton.performClick();
        // The folder button starts the directory chooser for a result; the test takes that started
        // intent instead of running the chooser.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DirectoryChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        File chosen = new File(Environment.getExternalStorageDirectory(), "Chosen");
        // The folder has to exist for the dialog to use it; mkdirs returns false if it was already
        // there, which would fail this assertion.
        assertTrue(chosen.mkdirs());
        // Hands back a result with the chosen path in the selected_dir extra; the dialog then
        // shows the path on its button and stores it as the folder.
        shadowOf(activity).receiveResult(chooser.intent, 1, new Intent().putExtra("selected_dir", chosen.getPath()));
        assertEquals(chosen.getPath(), dialog.directoryButton.getText().toString());
        assertEquals(chosen.getPath(), storedFolder());

        // The typed name my.clip becomes my_clip.mp4: its dots turn into underscores and the
        // extension comes from the URL's clip.mp4.
        dialog.saveAsEdit.setText("my.clip");
        dialog.downloadButton.performClick();
        idle();
        assertEquals(1, MainActivity.downloadIds.size());
        ShadowRequest request = request(0);
        assertEquals(address, request.getUri().toString());
        assertEquals(new File(chosen, "my_clip.mp4").getPath(), request.getDestination().getPath());
        assertEquals("my_clip.mp4", request.getTitle().toString());
        // With the notification setting left as it is, the request notifies the user on
        // completion.
        assertEquals(VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        // A successful enqueue dismisses the dialog.
        assertNull(fragment("fragment_downloader"));
    }

    @Test
    public void browserFoundLink_streamCopyAndPageOfferedDownload() throws Exception {
        String link = server.url("/v/found.mp4");
        // One found link opens the dialog in its found-link form, with stream and copy buttons
        // shown.
        activity.handleVideoLinks(new ArrayList<>(Arrays.asList(new VideoLink(link, "Found", ""))));
        DownloadDialog dialog = fragment("fragment_downloader");
        assertEquals(View.VISIBLE, dialog.streamButton.getVisibility());
        dialog.streamButton.performClick();
        // Streaming starts videoPlayer with the link in the vid extra instead of downloading
        // anything.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(videoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(link, play.getStringExtra("vid"));
        dialog.copyButton.performClick();
        assertEquals(link, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        dialog.cancelButton.performClick();
        assertNull(fragment("fragment_downloader"));

        // a download the page itself offers goes to the public Downloads folder, named by its type
        activity.loadInWebView("about:blank");
        // Arguments are URL, user agent, content disposition, MIME type and length; 3 * 1024 *
        // 1024 bytes is shown in the dialog as "3 MB".
        shadowOf(activity.webView).getDownloadListener()
                .onDownloadStart(server.url("/get?id=7"), "", "", "video/webm", 3 * 1024 * 1024);
        dialog = fragment("fragment_downloader");
        // For downloads the page offers, the folder button is hidden and the target shown is the
        // public Downloads folder, not the stored one.
        assertEquals(View.GONE, dialog.directoryButton.getVisibility());
        assertEquals("3 MB", dialog.formatText.getText().toString());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertEquals(downloads.toString(), dialog.downloadDirText.getText().toString());
        ShadowRequest request = download(dialog, server.url("/get?id=7"), "movie");
        // The MIME type video/webm supplies the extension, so the typed name movie becomes
        // movie.webm.
        assertEquals(new File(downloads, "movie.webm").getPath(), request.getDestination().getPath());

        // a generic type leaves the extension of the link, or of the name the page gives, standing
        shadowOf(activity.webView).getDownloadListener()
                .onDownloadStart(server.url("/x.mp4"), "", "", "application/octet-stream", -1);
        // application/octet-stream names no usable extension, so the .mp4 of the link x.mp4 is
        // used and lecture becomes lecture.mp4.
        request = download(fragment("fragment_downloader"), server.url("/x.mp4"), "lecture");
        assertEquals(new File(downloads, "lecture.mp4").getPath(), request.getDestination().getPath());
        // This link ends in .php, so the extension comes from the filename in the content
        // disposition, giving talk.mp3.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(server.url("/get.php?id=8"), "",
                "attachment; filename=\"talk.mp3\"", "application/octet-stream", -1);
        request = download(fragment("fragment_downloader"), server.url("/get.php?id=8"), "talk");
        assertEquals(new File(downloads, "talk.mp3").getPath(), request.getDestination().getPath());
    }

    @Test
    public void playlist_chunksAppendedInOrderThenOpenShareDelete() throws Exception {
        // Segments sit on two paths so the playlist can name them three ways: relative to the
        // list, as a full URL, and as a root-relative path.
        server.put("/hls/seg1.ts", "AAA").put("/other/seg2.ts", "BBB").put("/hls/seg3.ts", "CCC");
        // Mixes CRLF and LF line ends, a blank line and tag lines, which must all be skipped or
        // handled so that exactly the three segment lines are fetched.
        server.put("/hls/list.m3u8", "#EXTM3U\r\n#EXT-X-TARGETDURATION:4\r\n#EXTINF:4,\r\nseg1.ts\r\n\r\n"
                + "#EXTINF:4,\n" + server.url("/other/seg2.ts") + "\n#EXTINF:4,\n/hls/seg3.ts\n#EXT-X-ENDLIST\n");
        DownloadFragment row = playlists(server.url("/hls/list.m3u8"));
        // One playlist URL fills only the first row, so its layout is shown.
        assertEquals(View.VISIBLE, row.m3u8Layout1.getVisibility());

        row.m3u8Button1.performClick();
        // The progress layout appears on the click itself, before the background download has
        // finished.
        assertEquals(View.VISIBLE, row.m3u8ProgressLayout1.getVisibility());
        // The final layout appearing marks completion; waitFor polls because segments are fetched
        // off the main thread.
        waitFor(() -> row.m3u8FinalLayout1.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row.m3u8ProgressLayout1.getVisibility());
        assertTrue(row.progressBar1.getProgress() > 1);
        assertTrue(row.progressText1.getText().toString().startsWith("Downloading ... "));
        assertEquals("Downloaded Successful.", ShadowToast.getTextOfLatestToast());
        // textValue1 holds the path of the file the row writes; it lies in the stored folder and
        // ends in .mp4.
        File file = new File(row.textValue1);
        assertEquals(storedFolder(), file.getParent());
        assertTrue(file.getName().endsWith(".mp4"));
        // Segments are appended in playlist order, so the file reads AAA then BBB then CCC; a
        // reordered or missing segment changes this string.
        assertEquals("AAABBBCCC", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        row.openM3u8Button1.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Opening passes a content URI from the app's provider authority, package name plus
        // ".provider", rather than a file path.
        assertEquals("content", open.getData().getScheme());
        assertEquals(activity.getPackageName() + ".provider", open.getData().getAuthority());
        row.shareM3u8Button1.performClick();
        // Sharing starts a chooser; the intent it wraps in EXTRA_INTENT carries the same content
        // URI as its stream.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(open.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Deleting removes the file and hides the whole row.
        row.deleteM3u8Button1.performClick();
        assertFalse(file.exists());
        assertEquals(View.GONE, row.m3u8Layout1.getVisibility());
    }

    @Test
    public void queue_listsDownloadsAndKeepsThemCurrent() {
        String folder = Environment.getExternalStorageDirectory().getPath();
        // The last argument of enqueue sets notification visibility; false gives a hidden
        // notification, as checked for the second request.
        MainActivity.downloadIds.add(DownloadEntry.enqueue(activity, server.url("/a.mp4"), folder + "/first.mp4", true));
        MainActivity.downloadIds.add(DownloadEntry.enqueue(activity, server.url("/b.mp4"), folder + "/a_rather_long_video_name.mp4", false));
        ShadowRequest first = request(0);
        // The queue screen reads status and byte counts back from the shadow request; 512 of 2048
        // bytes comes out as 25%.
        first.setStatus(DownloadManager.STATUS_RUNNING);
        first.setTotalSize(2048);
        first.setBytesSoFar(512);
        assertEquals(VISIBILITY_HIDDEN, request(1).getNotificationVisibility());

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // The queue item only starts the queue activity, so the test builds that activity itself
        // from the started intent.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.queue));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        queue screen = Robolectric.buildActivity(queue.class, opened).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.my_recycler_queue);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("first.mp4", text(row, R.id.title));
        assertEquals("Downloading", text(row, R.id.status));
        // Sizes are printed with units: 512 bytes as "512 B" and 2048 bytes as "2 KB".
        assertEquals("512 B / 2 KB", text(row, R.id.size));
        assertEquals("25%", text(row, R.id.percent));
        // Titles are cut to 20 characters, so a_rather_long_video_name.mp4 shows as
        // a_rather_long_video_.
        assertEquals("a_rather_long_video_", text(list.getChildAt(1), R.id.title));

        first.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        first.setBytesSoFar(2048);
        // Moving the looper clock on by 1.1 seconds lets a refresh scheduled in that time run, so
        // the new status and bytes appear without reopening the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("Completed", text(row, R.id.status));
        assertEquals("100%", text(row, R.id.percent));
        assertEquals(100, ((android.widget.ProgressBar) row.findViewById(R.id.progressbar)).getProgress());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // ---- rules

    @Test
    public void newDownload_namingFolderAndNotificationRules() {
        // The folder stored when the activity started; every expected destination below is built
        // from it.
        String folder = storedFolder();
        // no typed name: the URL's own file name; a typed one keeps the URL's extension, query aside
        DownloadDialog dialog = newDownloadFromDrawer();
        assertEquals(folder + "/summer.webm", download(dialog, server.url("/m/summer.webm"), "").getDestination().getPath());
        dialog = newDownloadFromDrawer();
        // The query ?token=1 is ignored when taking the extension, and the dots of a.b.c become
        // underscores, giving a_b_c.mp4.
        assertEquals(folder + "/a_b_c.mp4", download(dialog, server.url("/v/clip.mp4?token=1"), "a.b.c").getDestination().getPath());
        // no name anywhere: a generated one, and the URL has no extension to add
        dialog = newDownloadFromDrawer();
        String generated = download(dialog, server.url("/"), "").getDestination().getLastPathSegment();
        // A generated name is video_ followed by digit groups of 8, 6 and 3, with no extension
        // since the path "/" has none.
        assertTrue(generated, generated.matches("video_\\d{8}_\\d{6}_\\d{3}"));

        // empty and non-http addresses enqueue nothing and keep the dialog open
        dialog = newDownloadFromDrawer();
        // Both inputs return null here, meaning no id was added, so the address check runs before
        // anything is enqueued.
        assertNull(download(dialog, "", "x"));
        assertNull(download(dialog, "ftp://127.0.0.1/a.mp4", "x"));
        assertEquals("Please enter a valid link.", ShadowToast.getTextOfLatestToast());
        // A rejected address keeps the dialog open so it can be corrected.
        assertNotNull(fragment("fragment_downloader"));

        // a cancelled chooser keeps the stored folder
        dialog.directoryButton.performClick();
        // Result code 0 is Activity.RESULT_CANCELED; the stored folder has to stay as it was.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, new Intent());
        assertEquals(folder, storedFolder());

        // no notification when the setting is off
        prefs().edit().putBoolean(activity.getString(R.string.pref_notificationdownloader), false).commit();
        // The same dialog is reused since it stayed open, and the setting changed just before
        // still takes effect for this click.
        ShadowRequest quiet = download(dialog, server.url("/q.mp4"), "quiet");
        assertEquals(VISIBILITY_HIDDEN, quiet.getNotificationVisibility());
        // The quiet request is also kept out of the system's Downloads list.
        assertFalse(quiet.getVisibleInDownloadsUi());

        // no stored folder yet: the default one under external storage is made and stored
        prefs().edit().remove(activity.getString(R.string.pref_dir)).commit();
        // The fallback is the app's folder-name resource under external storage.
        File fallback = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.foldername));
        dialog = newDownloadFromDrawer();
        assertEquals(fallback.getPath(), dialog.directoryButton.getText().toString());
        assertEquals(fallback.getPath(), storedFolder());
        // Opening the dialog creates the folder as well as storing it and showing its path.
        assertTrue(fallback.isDirectory());
    }

    @Test
    public void playlist_stopCancelsHidesRowAndDeletesPartialFile() throws Exception {
        // the second chunk comes from a socket that holds the answer until the test lets it go
        try (ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Port 0 on loopback with backlog 1 gives a free port; nothing answers there until
            // answer() writes a response.
            String heldUrl = "http://127.0.0.1:" + held.getLocalPort() + "/seg2.ts";
            server.put("/seg1.ts", "AAA").put("/seg3.ts", "CCC")
                    .put("/list.m3u8", "#EXTM3U\nseg1.ts\n" + heldUrl + "\nseg3.ts\n");
            DownloadFragment row = playlists(server.url("/list.m3u8"));
            row.m3u8Button1.performClick();
            // Kept before stopping so the test can later wait for this very task to finish.
            AsyncTask<?, ?, ?> task = row.imageDownloadTask;
            // accept blocks until the downloader asks for the second segment, which means the
            // first one was requested before.
            Socket waiting = held.accept();
            File file = new File(row.textValue1);
            // Three bytes means seg1's AAA has been written and the task is waiting on seg2.
            waitFor(() -> file.length() == 3);

            row.m3u8StopButton1.performClick();
            assertEquals(View.GONE, row.m3u8Layout1.getVisibility());
            // Stopping deletes the partial file at once, while the task is still blocked on the
            // held socket.
            assertFalse(file.exists());
            // Letting the held segment arrive only after the stop shows the task neither writes it
            // back nor carries on.
            answer(waiting, "BBB");
            waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
            idle();
            assertFalse(file.exists());
            assertEquals(View.GONE, row.m3u8FinalLayout1.getVisibility());
            // The third segment is never requested once the task has been stopped.
            assertFalse(server.requests.toString().contains("/seg3.ts"));
        }
    }

    static void answer(Socket socket, String body) throws Exception {
        BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        // Reads and discards request lines up to the blank line that ends the headers, so the
        // reply comes after the whole request.
        while (!request.readLine().isEmpty()) { }
        // Content-Length counts characters, equal to bytes for the ASCII bodies used here;
        // Connection: close ends the exchange with the body.
        socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length()
                + "\r\nConnection: close\r\n\r\n" + body).getBytes("UTF-8"));
        socket.close();
    }

    @Test
    public void playlist_unfetchableOrNotAPlaylistFails() throws Exception {
        // A page that is HTML rather than a playlist.
        server.put("/page.html", "<html>no playlist here</html>");
        // a playlist with a chunk that cannot be fetched fails too
        server.put("/broken.m3u8", "#EXTM3U\nlost.ts\nseg.ts\n").put("/seg.ts", "AAA");
        // Three rows: an address the server has no body for, a page that is not a playlist, and a
        // playlist whose first segment lost.ts is missing.
        DownloadFragment rows = playlists(server.url("/gone.m3u8"), server.url("/page.html"), server.url("/broken.m3u8"));
        rows.m3u8Button1.performClick();
        waitFor(() -> "failed download.".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting clears the last toast so the next wait cannot pass on the previous row's
        // failure.
        ShadowToast.reset();
        rows.m3u8Button2.performClick();
        waitFor(() -> "failed download.".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        rows.m3u8Button3.performClick();
        waitFor(() -> "failed download.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, rows.m3u8FinalLayout1.getVisibility());
        assertEquals(View.GONE, rows.m3u8FinalLayout2.getVisibility());
        assertEquals(View.GONE, rows.m3u8FinalLayout3.getVisibility());
        // A failed row leaves no output file behind.
        assertFalse(new File(rows.textValue1).exists());
        rows.cancelButton.performClick();
        assertNull(fragment("fragment_info"));
    }

    @Test
    public void imageAndVideoRows_downloadWatchCopy() {
        // The fragment is built directly with its arguments instead of through the activity: one
        // image, one video and no playlists.
        Bundle args = new Bundle();
        args.putStringArrayList("imagelist", new ArrayList<>(Arrays.asList(server.url("/i/pic.jpg"))));
        args.putStringArrayList("videolist", new ArrayList<>(Arrays.asList(server.url("/v/film.mp4"))));
        args.putStringArrayList("m3u8list", new ArrayList<>());
        args.putString("desc", "a description");
        DownloadFragment rows = new DownloadFragment();
        rows.setArguments(args);
        rows.show(activity.getSupportFragmentManager(), "fragment_info");
        idle();

        rows.copyButton.performClick();
        assertEquals("a description", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        rows.watchButton1.performClick();
        assertEquals(server.url("/v/film.mp4"), shadowOf(activity).getNextStartedActivity().getStringExtra("vid"));

        String imageName = rows.imageEdit1.getText().toString();
        // Starting the image row enqueues it and hides that row, while the dialog stays open
        // because the video row remains.
        rows.imageButton1.performClick();
        assertEquals(View.GONE, rows.imageLayout1.getVisibility());
        assertNotNull(fragment("fragment_info"));
        rows.videoEdit1.setText("holiday");
        rows.videoButton1.performClick();
        // Both rows were enqueued in click order, so the image is index 0 and the video index 1.
        assertEquals(2, MainActivity.downloadIds.size());
        // The image keeps the name prefilled in its field and takes .jpg from its URL.
        assertEquals(storedFolder() + "/" + imageName + ".jpg", request(0).getDestination().getPath());
        ShadowRequest video = request(1);
        assertEquals(server.url("/v/film.mp4"), video.getUri().toString());
        assertEquals(storedFolder() + "/holiday.mp4", video.getDestination().getPath());
        assertEquals("holiday.mp4", video.getTitle().toString());
        // the last row started closes the dialog
        assertNull(fragment("fragment_info"));
    }

    /** Answers the last permission request the way the system's permission screen does. */
    void answer(int result) {
        // Takes the code and permissions of the last request so the reply matches what was asked.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // These extras carry the names and results the system's permission screen returns; one
        // result covers the single permission asked here.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // dispatchRequestPermissionsResult is not public, so it is called by reflection; it passes
        // the reply on as a real permission answer would be.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, data));
    }

    boolean chooserStarted() {
        // Drains every started-for-result intent in order and reports whether one was the
        // directory chooser; drained intents are gone for later calls.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (started.intent.getComponent() != null
                    && started.intent.getComponent().getClassName().equals(DirectoryChooserActivity.class.getName())) return true;
        }
        return false;
    }

    @Test
    public void permission_missingIsAskedAndRunsOnlyWhenGranted() throws Exception {
        // Denied before the dialog opens, so its folder button keeps the placeholder subtitle
        // instead of the stored folder.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        DownloadDialog dialog = newDownloadFromDrawer();
        // asked when the dialog opens; denied, the stored folder is not put on the button
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.dialog_subtitle2), dialog.directoryButton.getText().toString());
        assertEquals("Permission denied: the app cannot write to your storage.", ShadowToast.getTextOfLatestToast());
        dialog.directoryButton.performClick();
        // A click while denied asks again for just the write permission and does not start the
        // chooser.
        assertEquals(Arrays.asList(WRITE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertFalse(chooserStarted());
        answer(PackageManager.PERMISSION_GRANTED);
        // Granting that request starts the chooser with no further click.
        assertTrue(chooserStarted());
        dialog.cancelButton.performClick();

        // the playlist row waits for the answer too
        DownloadFragment row = playlists(server.url("/gone.m3u8"));
        row.m3u8Button1.performClick();
        // Without permission the row keeps its button layout shown and does not begin downloading.
        assertEquals(View.VISIBLE, row.m3u8ButtonLayout1.getVisibility());
        answer(PackageManager.PERMISSION_GRANTED);
        // Once granted the download starts; the address has no body on the server, so it ends in
        // the failure toast.
        assertEquals(View.VISIBLE, row.m3u8ProgressLayout1.getVisibility());
        waitFor(() -> "failed download.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
