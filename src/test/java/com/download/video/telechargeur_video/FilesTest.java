/*
 * Robolectric tests that drive the downloader's screens as a user would, with clicks, typed text,
 * menu choices and activity results, and then check the files in external storage and the requests
 * a local HTTP server receives. setUp gives each test a new TestServer, sends every AsyncTask into
 * the tasks queue, empties FileProvider's root cache and grants the storage permission. Nothing
 * queued runs until drain() runs the tasks one at a time between idles of the main looper, so any
 * test that starts a search must call drain() before it asserts. The helpers open screens, write
 * files with a chosen size and modification time, lay out the RecyclerView so its rows exist, and
 * click items in the newest popup menu.
 */
package com.download.video.telechargeur_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.download.video.telechargeur_video.utils.UrlUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The MP4 searcher, "My files", the GIF viewer and the video player, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * Base modification time; tests add milliseconds to it to fix the newest-first order, e.g. T0
     * + 5000 sorts before T0 + 4000.
     */
    static final long T0 = 1_600_000_000_000L;
    /**
     * A new server per test, closed in tearDown; put registers a page, and requests records one
     * entry per fetch as "path user-agent" (see the first test's assertion).
     */
    TestServer server;
    /** AsyncTasks wait here and run on the test thread, in order, when drain() is called. */
    final List<Runnable> tasks = new ArrayList<>();
    /**
     * Where file() writes, and the folder "My files" lists when it opens; the folder-change test
     * points it elsewhere so later file() calls follow.
     */
    File folder;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // The executor only collects the tasks, so a test can check that none was queued or change
        // a page between two fetches of one search.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // FileProvider keeps the root of the first test's external storage in a static cache,
        // while each test gets a new external storage folder: start each test with an empty cache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it must be made accessible before the static get(null) below.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Granted up front so screens that check WRITE_EXTERNAL_STORAGE find it granted and ask
        // for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // openFiles lists this folder, so files made here by file() appear in "My files".
        folder = new File(Environment.getExternalStorageDirectory(), "VideoDownloader");
    }

    @After
    public void tearDown() {
        server.close();
    }
    /** Runs the queued AsyncTasks and the main looper until nothing is left (bounded). */
    void drain() {
        // Each round idles the looper, then runs one task; a task whose result posts another task
        // (the desktop retry) is picked up in a later round, and 20 rounds bound a queue that
        // keeps refilling.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The check comes after the idle, because results posted to the main thread may add
            // tasks that must still run.
            if (tasks.isEmpty()) return;
            // remove(0) keeps the order in which tasks were queued.
            tasks.remove(0).run();
        }
    }

    static MainActivity main() {
        // setup() moves the activity through create, start and resume and makes it visible, so its
        // views and drawer are ready.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static SearchFragment openSearcher(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the drawer handler directly instead of clicking the drawer; the idle commits the
        // fragment transaction so the tag lookup can find it.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.mp4searcher));
        shadowOf(Looper.getMainLooper()).idle();
        return (SearchFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_mp4Searcher");
    }

    /** Types the text into the searcher and presses its search button. */
    static void search(SearchFragment searcher, String text) {
        ((EditText) searcher.getView().findViewById(R.id.editurltagret)).setText(text);
        searcher.getView().findViewById(R.id.btnsearch).performClick();
    }

    /**
     * Each file holds 1000 zero bytes plus one per character of its name, e.g. "pic.jpg" holds
     * 1007, so sizes differ by name; the time is set after writing because the write itself
     * changes it.
     */
    File file(String name, long modified) throws IOException {
        File f = new File(folder, name);
        // mkdirs lets file() write into a folder that does not exist yet, as after folder is
        // reassigned.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[1000 + name.length()]);
        }
        f.setLastModified(modified);
        return f;
    }

    /** Opens "My files" from the drawer. */
    static recyclerview openFiles() {
        MainActivity main = main();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.myvideo));
        // The drawer item starts an activity rather than adding a fragment; building from that
        // intent keeps any extras it carries.
        Intent next = shadowOf(main).getNextStartedActivity();
        recyclerview files = Robolectric.buildActivity(recyclerview.class, next).setup().get();
        // Lets the loading work posted during setup finish before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return files;
    }

    static RecyclerView list(Activity files) {
        RecyclerView list = files.findViewById(R.id.my_recycler_view);
        // Measuring and laying out at a fixed 1000 by 3000 makes the RecyclerView bind its rows;
        // without it findViewHolderForAdapterPosition returns null, and every call re-lays out so
        // adapter changes show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    static List<String> names(Activity files) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's items in adapter order, so tests compare the order shown on screen.
        for (FileEntry e : ((VideoListAdapter) list(files).getAdapter()).items) names.add(e.getName());
        return names;
    }

    static View row(Activity files, int position) {
        // Works only for positions that fit in the 3000-pixel layout and are bound.
        return list(files).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Chooses the item of the popup menu shown last. */
    static void choose(int itemId) {
        // The newest popup is the one the last menu click opened; its content is a ListView whose
        // items are MenuItemImpl.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItemImpl) items.getAdapter().getItem(i)).getItemId() == itemId) {
                // performItemClick needs an item view, so one is built from the adapter with no
                // view to recycle.
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        // Runs what the menu click posted to the main thread before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the search box of the action bar. */
    static SearchView searchBox(Activity files) {
        // The idle lets the action bar inflate its menu, otherwise the search button may not be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        ActionMenuItemView button = files.findViewById(R.id.action_search);
        button.performClick();
        // After the click expands the item, its action view is the SearchView that filters the
        // list.
        return (SearchView) button.getItemData().getActionView();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mp4SearcherListsThePageLinksAndOpensTheDownloadDialog() {
        // The page holds a video src, an anchor to an mp4 with a query string and a relative png
        // image; two links are expected, so the image is not listed.
        server.put("/clip", "<video src=\"" + server.url("/v/a.mp4") + "\"></video>\n"
                + "<a href=\"" + server.url("/v/b.mp4?s=1") + "\">b</a> <img src=\"/x.png\">");
        MainActivity main = main();
        SearchFragment searcher = openSearcher(main);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip wraps the URL in other words; the single request for /clip shows that paste and
        // search kept only the URL.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "look at " + server.url("/clip") + " please"));
        searcher.getView().findViewById(R.id.btnpast).performClick();
        searcher.getView().findViewById(R.id.btnsearch).performClick();
        // The page fetch is queued as an AsyncTask and only runs here.
        drain();

        // One request with the mobile agent: a first page that yields links gets no desktop retry.
        assertEquals(Arrays.asList("/clip " + UrlUtils.getUserAgent("mobile")), server.requests);
        assertEquals("GOOD NEWS !", text(searcher.getView(), R.id.header));
        RecyclerView links = searcher.getView().findViewById(R.id.my_recycler_Searcher);
        // Unspecified measure specs, then an explicit layout, so the rows are bound.
        links.measure(0, 0);
        links.layout(0, 0, 1000, 1000);
        assertEquals(2, links.getAdapter().getItemCount());
        View second = links.findViewHolderForAdapterPosition(1).itemView;
        // The second row is the anchor's link with its query string intact, so links keep page
        // order.
        assertEquals(server.url("/v/b.mp4?s=1"), text(second, R.id.link));

        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a link opens the DownloadDialog tagged "fragment_downloader" with the URL in its
        // "webadress" argument.
        DialogFragment download = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_downloader");
        assertTrue(download instanceof DownloadDialog);
        assertEquals(server.url("/v/b.mp4?s=1"), download.getArguments().getString("webadress"));
        assertTrue(download.getDialog().isShowing());
    }

    @Test
    public void myFilesListsMediaNewestFirstFiltersAndChangesFolder() throws IOException {
        file("old.mp4", T0);
        file("song.mp3", T0 + 2000);
        file("notes.txt", T0 + 5000);
        file("anim.gif", T0 + 4000);
        File pic = file("pic.jpg", T0 + 3000);
        recyclerview files = openFiles();
        // notes.txt is newest but not media, so it is left out; the rest sort by time: anim.gif at
        // 4000, pic.jpg at 3000, song.mp3 at 2000, old.mp4 at 0.
        assertEquals(Arrays.asList("anim.gif", "pic.jpg", "song.mp3", "old.mp4"), names(files));

        View picRow = row(files, 1);
        assertEquals("pic", text(picRow, R.id.title));
        // Formatted in the default time zone, so the expected text matches on any machine.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(T0 + 3000)), text(picRow, R.id.lastmodifed));
        // The expected size comes from the same formatter, e.g. for pic.jpg's 1007 bytes.
        assertEquals(Formatter.formatShortFileSize(files, pic.length()), text(picRow, R.id.size));
        // A gif row shows the gif icon and a video row the player icon, while an audio row gets
        // the music drawable as thumbnail.
        assertEquals(View.VISIBLE, row(files, 0).findViewById(R.id.iconplayergif).getVisibility());
        assertEquals(View.VISIBLE, row(files, 3).findViewById(R.id.iconplayer).getVisibility());
        ImageView songThumb = row(files, 2).findViewById(R.id.imageView);
        assertEquals(R.drawable.music, shadowOf(songThumb.getDrawable()).getCreatedFromResId());
        // the gif's and the video's rows, recycled for the song, lose their icons
        for (int recycled : new int[]{0, 3}) {
            // Rebinds the gif's and the video's view holders with the song at position 2.
            RecyclerView.ViewHolder holder = list(files).findViewHolderForAdapterPosition(recycled);
            ((VideoListAdapter) list(files).getAdapter()).onBindViewHolder((VideoListAdapter.VideoViewHolder) holder, 2);
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.iconplayergif).getVisibility());
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.iconplayer).getVisibility());
        }

        // the search box
        searchBox(files).setQuery("O", false);
        // "O" matches song.mp3 and old.mp4 though both are lower case, and not anim.gif or
        // pic.jpg.
        assertEquals(Arrays.asList("song.mp3", "old.mp4"), names(files));

        // the folder button
        File other = new File(folder.getParentFile(), "other");
        // Moving folder makes file() write new.mp4 into the folder about to be chosen.
        folder = other;
        file("new.mp4", T0);
        files.findViewById(R.id.btndir).performClick();
        Intent chooser = shadowOf(files).getNextStartedActivity();
        // The folder button starts the directory chooser instead of changing the folder itself.
        assertEquals("net.rdrei.android.dirchooser.DirectoryChooserActivity", chooser.getComponent().getClassName());
        // The chooser's answer carries the path in "selected_dir"; the list reloads from it and
        // the button shows the path.
        shadowOf(files).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("selected_dir", other.getPath()));
        assertEquals(Arrays.asList("new.mp4"), names(files));
        assertEquals(other.getPath(), ((TextView) files.findViewById(R.id.btndir)).getText().toString());
        // A freshly opened "My files" also lists new.mp4, so the chosen folder outlives the
        // activity.
        assertEquals(Arrays.asList("new.mp4"), names(openFiles()));
    }

    @Test
    public void rowTapAndMenuPlayShareAndDelete() throws IOException {
        File clip = file("clip.mp4", T0);
        File anim = file("anim.gif", T0 + 1000);
        recyclerview files = openFiles();

        // Row 1 is the older clip.mp4; its tap starts ACTION_VIEW with type video/mp4 and a
        // content URI, which comes from FileProvider and is why setUp clears its cache.
        row(files, 1).performClick();
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " video/mp4 content", open.getAction() + " " + open.getType() + " " + open.getData().getScheme());
        // Row 0, the gif, opens the gif viewer with its path in the "gif" extra.
        row(files, 0).performClick();
        assertEquals(anim.getPath(), shadowOf(files).getNextStartedActivity().getStringExtra("gif"));

        row(files, 0).findViewById(R.id.menu).performClick();
        choose(R.id.menu_play);
        Intent gif = shadowOf(files).getNextStartedActivity();
        assertEquals(gifanimate.class.getName(), gif.getComponent().getClassName());
        assertEquals(anim.getPath(), gif.getStringExtra("gif"));

        row(files, 1).findViewById(R.id.menu).performClick();
        choose(R.id.menu_share);
        // Share starts a chooser whose EXTRA_INTENT is the ACTION_SEND with the file as a content
        // URI stream.
        Intent send = shadowOf(files).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        row(files, 1).findViewById(R.id.menu).performClick();
        // The clip is still at row 1 because sharing changed nothing.
        choose(R.id.menu_delete);
        assertFalse(clip.exists());
        // Deleting removes the file and its row.
        assertEquals(Arrays.asList("anim.gif"), names(files));
    }

    @Test
    public void renameFromTheMenuKeepsFolderAndExtension() throws IOException {
        File clip = file("clip.mp4", T0);
        recyclerview files = openFiles();
        row(files, 0).findViewById(R.id.menu).performClick();
        choose(R.id.menu_rename);
        // The rename dialog is shown as the "fragment_alert" fragment, prefilled with the name
        // without its extension.
        DialogFragment rename = (DialogFragment) files.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        EditText name = rename.getDialog().findViewById(R.id.renameinput);
        assertEquals("clip", name.getText().toString());
        name.setText("holiday");
        ((AlertDialog) rename.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(clip.exists());
        // The new name keeps the old folder and the ".mp4" extension.
        assertTrue(new File(folder, "holiday.mp4").exists());
        assertEquals(Arrays.asList("holiday.mp4"), names(files));
        assertEquals("Renamed Successful.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moveFromTheLongPressMenuMovesAndRelists() throws IOException {
        File clip = file("clip.mp4", T0);
        File target = new File(folder.getParentFile(), "target");
        target.mkdirs();
        recyclerview files = openFiles();
        // the long press is consumed, so the row's tap does not open the file as well
        assertTrue(row(files, 0).performLongClick());
        // The long press opened the same popup menu the row's menu button opens.
        choose(R.id.menu_movefile);
        // the result comes back under the request code the menu used
        shadowOf(files).receiveResult(shadowOf(files).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("selected_dir", target.getPath()));

        assertFalse(clip.exists());
        assertTrue(new File(target, "clip.mp4").exists());
        // The moved file leaves the listed folder, so the list is empty.
        assertEquals(new ArrayList<String>(), names(files));
        assertEquals("Good Job !\nMoved Successfully .", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gifViewerShowsTheGifByPathOrViewIntent() throws IOException {
        File anim = file("party.gif", T0);
        // By path, the title is the file name without its extension and the image view gets a
        // drawable.
        gifanimate byPath = Robolectric.buildActivity(gifanimate.class, new Intent().putExtra("gif", anim.getPath())).setup().get();
        assertEquals("party", byPath.getSupportActionBar().getTitle());
        assertNotNull(((ImageView) byPath.findViewById(R.id.gif)).getDrawable());

        // The same viewer accepts an ACTION_VIEW intent with a file URI and a gif type.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file("dance.gif", T0)), "image/gif");
        gifanimate byView = Robolectric.buildActivity(gifanimate.class, view).setup().get();
        assertEquals("dance", byView.getSupportActionBar().getTitle());
        assertNotNull(((ImageView) byView.findViewById(R.id.gif)).getDrawable());
    }

    @Test
    public void videoPlayerBuffersUntilPreparedAndClosesOnSetupError() throws IOException {
        String clip = file("clip.mp4", T0).getPath();
        // The video path comes in the "vid" extra and is handed to the VideoView as its URI.
        videoPlayer player = Robolectric.buildActivity(videoPlayer.class, new Intent().putExtra("vid", clip)).setup().get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(clip, video.getVideoURIString());
        // A media controller is attached, read from the VideoView's private field.
        assertNotNull(ReflectionHelpers.getField(player.videoView, "mMediaController"));
        // progressDialog is static on videoPlayer and stays showing until the video is prepared.
        assertTrue(videoPlayer.progressDialog.isShowing());
        // The shadow never prepares by itself, so the test calls the listener; the player then
        // hides the dialog and starts playback.
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(videoPlayer.progressDialog.isShowing());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // A null path makes setup fail: the player finishes and leaves the dialog hidden.
        videoPlayer broken = Robolectric.buildActivity(videoPlayer.class, new Intent().putExtra("vid", (String) null)).setup().get();
        assertTrue(broken.isFinishing());
        assertFalse(videoPlayer.progressDialog.isShowing());
    }

    // ---- the rules the jobs rest on

    @Test
    public void keyboardSearchRefusesTextWithoutUrlAndRetriesOnceWithTheDesktopAgent() {
        // Neither an unquoted href nor a bare quoted URL yields a link here, so the search fails
        // after both agents.
        server.put("/none", "<a href=http://h/plain.mp4>x</a> \"http://h/clip.webm\"");
        MainActivity main = main();
        SearchFragment searcher = openSearcher(main);
        EditText input = searcher.getView().findViewById(R.id.editurltagret);
        // Text without a scheme is refused with a toast and no fetch is queued.
        input.setText("www.example.com/watch");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Your URL is invalid. please try to put correct URL to begin Search.", ShadowToast.getTextOfLatestToast());
        assertTrue(tasks.isEmpty());

        input.setText(server.url("/none"));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        drain();
        // The failed mobile fetch is retried once with the desktop agent, and no more.
        assertEquals(Arrays.asList("/none " + UrlUtils.getUserAgent("mobile"), "/none " + UrlUtils.getUserAgent("Desktop")), server.requests);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry to tell you that we are not able to find your Video."));
        // The progress dialog is hidden when the search ends, found or not.
        assertFalse(searcher.progressDialog.isShowing());

        // the next search gets its desktop retry again; here only the desktop page has links
        server.requests.clear();
        search(searcher, server.url("/none"));
        // Runs only the mobile fetch, then changes the page so the queued desktop retry reads the
        // new body.
        tasks.remove(0).run();
        server.put("/none", "{\"u\":\"https:\\/\\/h\\/a.mp4\"} <source src=&quot;http://h/b.mp4?t=1&amp;k=2&quot;>");
        drain();
        // Again the mobile fetch plus one desktop retry.
        assertEquals(2, server.requests.size());
        assertEquals(Arrays.asList("https://h/a.mp4", "http://h/b.mp4?t=1&k=2"), searcher.results);
        assertEquals("GOOD NEWS !", text(searcher.getView(), R.id.header));

        // Cancel removes the searcher fragment from the activity.
        searcher.getView().findViewById(R.id.btncancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("fragment_mp4Searcher"));
    }

    @Test
    public void vimeoPagesAreFetchedThroughThePlayerUrl() throws IOException {
        List<String> asked = new CopyOnWriteArrayList<>();
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so every connection fails fast.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Proxy nowhere = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort));
        ProxySelector before = ProxySelector.getDefault();
        // every connection goes to a closed local port: the test only sees which URL is asked for
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                asked.add(uri.toString());
                return Arrays.asList(nowhere);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            search(openSearcher(main()), "https://vimeo.com/channels/staff/76979871?autoplay=1");
            drain();
        } finally {
            // Restored in finally so the proxy cannot leak into other tests.
            ProxySelector.setDefault(before);
        }
        // The first URL asked is the player URL built from the numeric id in the path with fixed
        // options; the autoplay query is dropped.
        assertEquals("https://player.vimeo.com/video/76979871?title=0&byline=0&portrait=0", asked.get(0));
        assertTrue(asked.size() >= 2);
        // Every URL asked equals the first, so the desktop retry asks for the same player URL.
        assertEquals(new HashSet<>(asked.subList(0, 1)), new HashSet<>(asked));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry"));
        // a failed read posts one page, so the desktop retry runs once and one toast ends it
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void myFilesListsOnlyMediaAndFiltersByNameIgnoringCase() throws IOException {
        file("a.MP4", T0 + 1000);
        file("b.png", T0 + 3000);
        file("c.wav", T0 + 2000);
        file("d.pdf", T0 + 4000);
        file("e", T0 + 5000);
        file("f.txt", T0 + 6000);
        new File(folder, "g.mp4").mkdirs();
        recyclerview files = openFiles();
        // The upper-case "a.MP4" is listed; the pdf, the text file, the name without extension and
        // the directory named g.mp4 are not; order is b.png at 3000, c.wav at 2000, a.MP4 at 1000.
        assertEquals(Arrays.asList("b.png", "c.wav", "a.MP4"), names(files));
        SearchView box = searchBox(files);
        box.setQuery("P", false);
        // "P" matches the "p" of b.png and the "P" of a.MP4 but nothing in c.wav.
        assertEquals(Arrays.asList("b.png", "a.MP4"), names(files));
        box.setQuery("", false);
        // An empty query brings back the full list.
        assertEquals(Arrays.asList("b.png", "c.wav", "a.MP4"), names(files));
    }

    void rename(recyclerview files, File file, String name) {
        // Shows the dialog for any path directly, not through a row menu, and types the new name
        // into it.
        RenameDialogFragment.newInstance(file.getPath()).show(files.getSupportFragmentManager(), "r");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.renameinput)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renameRefusesAnUnchangedNameOrAFileWithoutExtension() throws IOException {
        // A name with spaces and brackets, kept unchanged, is refused; so is any rename of a file
        // without an extension, and both files stay in place.
        File odd = file("my clip (1).mp4", T0);
        File bare = file("README", T0);
        recyclerview files = openFiles();
        rename(files, odd, "my clip (1)");
        assertEquals("Sorry we aren't able to rename your file.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        rename(files, bare, "readme2");
        assertEquals("Sorry we aren't able to rename your file.", ShadowToast.getTextOfLatestToast());
        assertTrue(odd.exists() && bare.exists());
        // A name with plus, brackets and spaces is accepted and keeps the ".mp4" extension.
        rename(files, odd, "b+c [2]");
        assertTrue(new File(folder, "b+c [2].mp4").exists());
        // The list refreshes even though the dialog was not opened from a row menu.
        assertEquals(Arrays.asList("b+c [2].mp4"), names(files));
    }

    @Test
    public void cancelledMoveAndDeletingAVanishedFileChangeNothing() throws IOException {
        File clip = file("clip.mp4", T0);
        recyclerview files = openFiles();
        row(files, 0).findViewById(R.id.menu).performClick();
        choose(R.id.menu_movefile);
        // A cancelled chooser with no data shows a toast and leaves the file.
        shadowOf(files).receiveResult(shadowOf(files).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("Sorry !\nSorry we can't move file. try Other file!.", ShadowToast.getTextOfLatestToast());
        assertTrue(clip.exists());

        // Deleted behind the app's back, so the row stays, and deleting it from the menu leaves
        // the list as it was.
        clip.delete();
        row(files, 0).findViewById(R.id.menu).performClick();
        choose(R.id.menu_delete);
        assertEquals(Arrays.asList("clip.mp4"), names(files));
    }
}
