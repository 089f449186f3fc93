/*
 * Runs the app's main screen, which combines an in-app WebView browser, a navigation drawer, ad
 * units and a search that turns a page into downloadable video links. handleVideoLinks looks at
 * the first VideoLink it gets. A direct video URL opens the downloader dialog at once. Otherwise
 * fetchPage runs PageFetchTask, which scrapes quoted .mp4 links from the page HTML and retries
 * once with a desktop user agent. If that finds nothing, PlaylistFetchTask reads a remembered
 * .m3u8 playlist. Results become fragments only while isResumed is true; otherwise the static
 * flags openDwlur and info hold them until onResume. The fields m3u8Url, downloadUrls, m3u8Urls,
 * fallbackStage, originalUrl and lastpagelink carry state between the tasks and the methods that
 * display results.
 */
package com.download.video.telechargeur_video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.download.video.telechargeur_video.ads.AdManager;
import com.download.video.telechargeur_video.config.AdSettings;
import com.download.video.telechargeur_video.utils.FileUtils;
import com.download.video.telechargeur_video.utils.UrlUtils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kinda.alert.f;
import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("AddJavascriptInterface")
public class MainActivity extends androidx.appcompat.app.AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    static int maxAttempts = 5;
    /**
     * Read by onActivityResult as the file to move once a directory is chosen. An empty value
     * makes that path report a failure instead of moving anything.
     */
    public static String pendingFilePath = "";

    static InterstitialAd interstitialAd;
    /**
     * Starts at 3. handleVideoLinks and PlaylistFetchTask raise it by one per result, and the "!=
     * 5" checks cap it, for example 3, then 4, then 5, where it stays.
     */
    static int attemptCount = 3;

    public static ArrayList<Long> downloadIds = new ArrayList<>();

    /**
     * True between onStart and onStop. It is static, so every instance of this activity shares it
     * with the deferred-result flags below.
     */
    static boolean isResumed = false;
    /**
     * Set when .mp4 results arrive while the activity is stopped. onResume clears it and shows the
     * result fragment.
     */
    static boolean openDwlur = false;
    /**
     * Set when playlist results arrive while the activity is stopped. onResume clears it and calls
     * showInfoFragment.
     */
    static boolean info = false;

    Button clearTextButton;
    DrawerLayout drawerLayout;
    WebView webView;
    String pageUrl;
    /**
     * The last URL passed to fetchPage. PageFetchTask fetches it again for its desktop user-agent
     * retry.
     */
    private String originalUrl;
    boolean hasPendingLoad = false;
    EditText urlEditText;
    ProgressBar searchProgressBar;
    /**
     * Holds the most recent response body from whichever fetch task finished last.
     */
    String pageSource;
    /**
     * Created non-cancelable in onCreate. handleVideoLinks shows it, and the branch that ends the
     * search dismisses it: success, failure or showInfoFragment.
     */
    ProgressDialog loadingDialog;
    ImageButton backButton, homeButton, nextButton, exitButton;
    LinearLayout toolbarBar;
    ImageView googleIcon, facebookIcon, instagramIcon, howToUseIcon, twitterIcon, snapIcon, dailyIcon, vimeoIcon;
    FirebaseAnalytics analytics;

    private AdManager adManager;
    LinearLayout webLayout;


    /**
     * Tries the Play Store app through a market: URI. If no app handles that intent, it opens the
     * web store page instead. Only the first intent carries the flags, which keep the store out of
     * history and open it as a separate document task.
     */
    final void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(i);
        }catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Shows DownloadDialog under the tag "fragment_downloader" and passes the address, source,
     * file format and title as arguments. The Long parameter travels under the key "size", and
     * "id" is always an empty string.
     */
    void openDownloader(String web_address, String src, Long id, String fileformat, String title) {
        androidx.fragment.app.Fragment of = getSupportFragmentManager().findFragmentByTag("fragment_downloader");
        // Any non-empty address always opens a dialog. The empty-address "addnewdownload" entry
        // opens one only when nothing is registered under the tag yet. For example, choosing "add
        // new download" twice while the first dialog is still up shows only one.
        if ( !web_address.isEmpty() || (( src.equals("addnewdownload")) &&  of == null)) {
            androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
            DownloadDialog dd = new DownloadDialog();
            Bundle bundle = new Bundle();
            bundle.putString("webadress", web_address);

            bundle.putString("id","");
            bundle.putString("fromWeb", src);
            bundle.putLong("size", id);
            bundle.putString("extension", fileformat);
            bundle.putString("title", title);
            dd.setArguments(bundle);
            // DialogFragment.show commits a transaction and can throw after the activity state has
            // been saved. The code commits with state loss and tries once more, and a second
            // failure falls through to the error message.
            try {
                dd.show(fm, "fragment_downloader");
            } catch (Exception e) {
                try {
                    fm.beginTransaction().commitAllowingStateLoss();
                    dd.show(fm, "fragment_downloader");
                } catch (Exception e2) {
                    new f(getApplicationContext(), 1)
                            .d("ERROR")
                            .c("something going wrong. please try again!").show();
                }
            }
        }
    }

    ArrayList<VideoLink> videoLinks = new ArrayList<>();

    /**
     * Remember the last video URL and the last page URL handled, so the same link reported twice
     * in a row does not reopen the downloader or restart a page fetch.
     */
    String lastvideolink = "";
    String lastpagelink = "";

    /**
     * Only element 0 of the list is examined, and the list must not be empty, or get(0) throws
     * IndexOutOfBoundsException. An empty video URL or a repeat of lastvideolink does nothing.
     */
    void handleVideoLinks(ArrayList<VideoLink> list) {
        if (!(lastvideolink.equals(list.get(0).getVideoUrl())) && !list.get(0).getVideoUrl().isEmpty()) {
            // A URL that FileUtils.isVideoFile accepts is downloaded directly. Any other URL leads
            // to scraping the page that contained it.
            if (FileUtils.isVideoFile(list.get(0).getVideoUrl())) {
                lastvideolink = list.get(0).getVideoUrl();
                // Clears any remembered playlist so that a later page-scrape failure cannot fall
                // back to a stale m3u8 link from an earlier page.
                MainActivity.this.m3u8Url = "";
                if (MainActivity.attemptCount != 5) {
                    MainActivity.attemptCount++;
                }
                openDownloader(lastvideolink, "", Long.valueOf(1), "", list.get(0).getTitle());
            } else {
                // Page fetches are deduplicated on page URL alone. A new video URL from the same
                // page as before is ignored here.
                if (!(lastpagelink.equals(list.get(0).getPageUrl()))) {
                    String lastlink = "";
                    lastpagelink = list.get(0).getPageUrl();
                    if (list.get(0).getVideoUrl().contains(".m3u8")) {
                        lastlink = list.get(0).getVideoUrl();
                    }
                    m3u8Url = lastlink;
                    // Exceptions from showing the dialog or starting the fetch are swallowed, so
                    // in that case no search starts and no message appears.
                    try {
                        loadingDialog.setMessage("Loading ...");
                        loadingDialog.show();
                        fetchPage(lastpagelink, "get", UrlUtils.getUserAgent("mobile"));
                    } catch (Exception e) {
                    }
                }

            }
        }
    }

    /**
     * Background page download. params are URL, HTTP method and User-Agent. The result is the body
     * with each line followed by "\n", or "" if reading the body fails. An IOException while
     * connecting, including a malformed URL or a missing Location header, yields the empty text
     * collected so far.
     */
    class PageFetchTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Relaxes StrictMode for this worker thread, so blocking network I/O raises no policy
            // violations here.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringBuilder html = new StringBuilder("");
            boolean redirected = false;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The method is upper-cased, so callers may pass "get".
                urlConnection.setRequestMethod(params[1].toUpperCase());
                urlConnection.setRequestProperty("User-Agent", params[2]);
                urlConnection.setUseCaches(false);
                // HttpURLConnection does not follow a redirect that switches protocol, for example
                // from http to https. A 301, 302 or 303 can therefore still reach the check below.
                // setFollowRedirects is static and affects every later connection in the process.
                urlConnection.setInstanceFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
                // Reading the response code sends the request. This is where connection failures
                // surface as IOException.
                int status = urlConnection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    if (status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_SEE_OTHER)
                        redirected = true;
                }
                // Follows exactly one extra hop by hand. The new request uses the same method,
                // 5.5-second connect and read timeouts, and a fixed desktop User-Agent in place of
                // params[2]. A relative or absent Location makes new URL throw, which lands in the
                // outer IOException catch.
                if (redirected) {
                    String newUrl = urlConnection.getHeaderField("Location");
                    urlConnection.disconnect();
                    urlConnection = (HttpURLConnection) new URL(newUrl).openConnection();
                    urlConnection.setRequestMethod(params[1].toUpperCase());
                    urlConnection.setReadTimeout(5500);
                    urlConnection.setConnectTimeout(5500);
                    urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    urlConnection.setUseCaches(false);
                    urlConnection.setInstanceFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);
                }
                try {
                    // Any failure while reading returns "" at once. The finally block still
                    // disconnects.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = rd.readLine()) != null) {
                        html.append(line);
                        html.append("\n");
                    }
                    rd.close();
                } catch (Exception ex) {
                    return "";
                } finally {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return html.toString();
        }

        /**
         * Runs on the main thread. It rebuilds downloadUrls from the body and picks the next step:
         * the desktop retry, showing results, the playlist fallback, or failure.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pageSource = result;
            downloadUrls.clear();
            downloadUrls = FileUtils.findMatches(FileUtils.unescapeHtml(pageSource), "\"(http([^\"]+)\\.mp4([^\"]+)?)\"");

            // nothing found with the mobile user agent: retry once as desktop
            if (fallbackStage == 0 && downloadUrls.size() == 0) {
                fallbackStage = 1;
                fetchPage(originalUrl, "get", UrlUtils.getUserAgent("Desktop"));
            } else {
                // the next page gets its own desktop retry again
                fallbackStage = 0;
                if (downloadUrls.size() > 0) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // Results are shown only while the activity is started. Otherwise openDwlur
                    // lets onResume show them later.
                    if (isResumed) {
                        showDownloaderFragment();
                    } else {
                        openDwlur = true;
                    }
                } else if (!(m3u8Url.isEmpty())) {
                    // The loading dialog stays up here. PlaylistFetchTask or showInfoFragment
                    // dismisses it when the playlist has been read.
                    new PlaylistFetchTask().execute(m3u8Url, "get", "");

                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // When the page that failed was on twitter.com, an extra non-cancelable
                    // suggestion dialog appears alongside the general failure message.
                    if (lastpagelink.contains("twitter.com")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage(R.string.dialog_suggestion)
                                .setPositiveButton(R.string.tryit, new MarketClickListener(MainActivity.this))
                                .setCancelable(false)
                                .setNegativeButton(R.string.cancel, new DismissSuggestionClickListener(this));
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    new f(getApplicationContext(), 1)
                            .d("Something went wrong  :(")
                            .c("Sorry to tell you that we are not able to find your Video. but you can try other URL!")
                            .show();
                }
            }
        }
    }

    /**
     * Same request and single-redirect handling as PageFetchTask, but it always sends the fixed
     * desktop User-Agent. params[2] is a request body used for "post" instead. The GET path keeps
     * line breaks, and the POST path joins lines without them. This activity starts it only as GET
     * with an empty body.
     */
    private class PlaylistFetchTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringBuilder html = new StringBuilder("");
            boolean redirected = false;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod(params[1].toUpperCase());
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                urlConnection.setUseCaches(false);
                urlConnection.setInstanceFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
                int status = urlConnection.getResponseCode();

                if (status != HttpURLConnection.HTTP_OK) {
                    if (status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_SEE_OTHER)
                        redirected = true;
                }

                if (redirected) {
                    String newUrl = urlConnection.getHeaderField("Location");
                    urlConnection.disconnect();
                    urlConnection = (HttpURLConnection) new URL(newUrl).openConnection();
                    urlConnection.setRequestMethod(params[1].toUpperCase());
                    urlConnection.setReadTimeout(5500);
                    urlConnection.setConnectTimeout(5500);
                    urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    urlConnection.setUseCaches(false);
                    urlConnection.setInstanceFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);
                }
                // DataOutputStream.writeBytes keeps only the low eight bits of each char, so a
                // POST body here must be plain ASCII.
                if (params[1].toLowerCase().equals("post")) {
                    try {
                        urlConnection.setDoOutput(true);
                        DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                        wr.writeBytes(params[2]);
                        wr.flush();
                        wr.close();
                        BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        String line;
                        while ((line = rd.readLine()) != null) {
                            html.append(line);
                        }
                        rd.close();
                    } catch (Exception ex) {
                        return "";
                    } finally {
                        urlConnection.disconnect();
                    }
                } else {
                    try {
                        BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        String line;
                        while ((line = rd.readLine()) != null) {
                            html.append(line);
                            html.append("\n");
                        }
                        rd.close();
                    } catch (Exception ex) {
                        return "";
                    } finally {
                        urlConnection.disconnect();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return html.toString();
        }

        /**
         * Parses playlist entries out of the fetched text. It shows them through showInfoFragment,
         * or defers them with the info flag, or reports failure and dismisses the loading dialog.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pageSource = result;
            m3u8Urls.clear();
            m3u8Urls = UrlUtils.extractM3u8Links(pageSource);
            if (m3u8Urls.size() > 0) {
                // relative playlist entries are resolved against the playlist's own URL
                for (int i = 0; i < m3u8Urls.size(); i++) {
                    if (!(m3u8Urls.get(i).startsWith("http"))) {
                        try {
                            m3u8Urls.set(i, new URL(new URL(m3u8Url), m3u8Urls.get(i)).toString());
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only the first entry decides. If it is itself a playlist, the whole list of
                // variant playlists is offered. Otherwise the entries are taken as segments, and
                // the list is replaced with the single playlist URL m3u8Url.
                if (m3u8Urls.get(0).contains(".m3u8")) {
                    if (isResumed) {
                        // The same capped increment as in handleVideoLinks. Results reached while
                        // stopped wait for onResume through the info flag.
                        if (attemptCount != 5) {
                            attemptCount++;
                        }
                        showInfoFragment();
                    } else {
                        info = true;
                    }
                } else {
                    m3u8Urls.clear();
                    m3u8Urls.add(m3u8Url);
                    if (isResumed) {
                        if (attemptCount != 5) {
                            attemptCount++;
                        }
                        showInfoFragment();
                    } else {
                        info = true;
                    }
                }
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                new f(getApplicationContext(), 2)
                        .d("Something went Wrong !")
                        .c("Sorry to tell you that we are not able to find your Video. but you can try other URL.")
                        .show();
            }
        }
    }

    /**
     * Filters m3u8Urls and shows DownloadFragment under the tag "fragment_info", with empty image
     * and video lists and the playlists under "m3u8list". It dismisses the loading dialog first in
     * all cases. An empty list after filtering produces the "no result" message instead.
     */
    void showInfoFragment() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        m3u8Urls.removeAll(Arrays.asList(new String[]{null, ""}));
        ArrayList<String> arrayList = new ArrayList<>();
        for (int j = 0; j < m3u8Urls.size(); j++) {
            if ((m3u8Urls.get(j)).toLowerCase().startsWith("http")) {
                arrayList.add(m3u8Urls.get(j));
            }
        }
        // The filtered list replaces the field, so a later deferred call sees the same cleaned
        // entries.
        m3u8Urls = arrayList;
        if (m3u8Urls.size() > 0) {
            androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
            DownloadFragment bf = new DownloadFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("imagelist", new ArrayList<String>());
            bundle.putStringArrayList("videolist", new ArrayList<String>());
            bundle.putStringArrayList("m3u8list", m3u8Urls);
            bundle.putString("desc", "");
            bf.setArguments(bundle);
            try {
                bf.show(fm, "fragment_info");
            } catch (Exception e) {
                try {
                    fm.beginTransaction().commitAllowingStateLoss();
                    bf.show(fm, "fragment_info");
                } catch (Exception e2) {
                    new f(getApplicationContext(), 2)
                            .d("Something went Wrong !")
                            .c("something going wrong. please try again!").show();
                }
            }
        } else {
            new f(getApplicationContext(), 2)
                    .d("Ops !! ")
                    .c("There is No result to show. please try Other Link!").show();
        }
    }

    /**
     * Every path closes the drawer and returns true, so the selection is always consumed.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Intent i2;
        int id = item.getItemId();
        // This check stands apart from the else-if chain below. Its id matches none of those
        // branches, so only this block runs for it.
        if (id == R.id.howtouse) {

            adManager.showInterstitial();
            // The intro screen is opened with skipIntro set, here and in goToHowToUse.
            AdSettings.skipIntro = true;

            startActivity(new Intent(this, IntroductionMain.class));

        }
        if (id == R.id.browse) {
            // loadInWebView makes the web layout visible, so hiding it has to come after the blank
            // page is loaded.
            loadInWebView("about:blank");
            urlEditText.setText("");
            webLayout.setVisibility(View.GONE);
        } else if (id == R.id.addnewdownload) {
            openDownloader("", "addnewdownload", Long.valueOf(1), "", "");
        }
        else if (id == R.id.mp4searcher) {
            androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
            androidx.fragment.app.DialogFragment dd = new SearchFragment();
            try {
                dd.show(fm, "fragment_mp4Searcher");
            } catch (Exception e) {
                try {
                    fm.beginTransaction().commitAllowingStateLoss();
                    dd.show(fm, "fragment_mp4Searcher");
                } catch (Exception e2) {
                    new f(getApplicationContext(), 2)
                            .d("Something went Wrong !")
                            .c("something going wrong. please try again!").show();
                }
            }
        } else if (id == R.id.queue) {
            adManager.showInterstitial();
            startActivity(new Intent(this, queue.class));
        } else if (id == R.id.myvideo) {
            adManager.showInterstitial();
            startActivity(new Intent(this, recyclerview.class));
        } else if (id == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.rateus) {
            // Rate and more-apps both try the store app first and fall back to the web store page
            // when no app handles the market: URI.
            try {
                i2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="
                                + getPackageName()));
                startActivity(i2);
            } catch (ActivityNotFoundException e) {
                i2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + getPackageName()));
                startActivity(i2);
            }
        } else if (id == R.id.sharethisapp) {
            FileUtils.shareText("best downloader for #androidapps #videodownloader \n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n", this);

        } else if (id == R.id.moreapp) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:"
                                + getResources().getString(R.string.dev_acc)));
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/search?q=pub:"
                                + getResources().getString(R.string.dev_acc)));
                startActivity(intent);
            }
        } else if (id == R.id.privacy) {
            // A missing browser or mail app raises ActivityNotFoundException. That is caught, and
            // the menu item then does nothing visible.
            try {
                String url = "https://privacy-policy.example/accueil";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (Exception err) {
                err.getStackTrace();
            }

        } else if (id == R.id.quit) {
            // finishAffinity closes this task's activities, and System.exit then ends the whole
            // process.
            finishAffinity();
            System.exit(0);
        } else if (id == R.id.feedback) {
            try {
                // The subject is the package name, URI-encoded so it is safe inside the mailto
                // query.
                String url = "mailto:support@contact.example?subject="
                        + android.net.Uri.encode(getPackageName());

                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (Exception err) {
                err.getStackTrace();
            }
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Called from page JavaScript through the "set" object. WebView invokes such methods on its
     * own bridge thread, not the main thread. The work is handed to a new VideoLinkFetchThread.
     */
    @JavascriptInterface
    public void onVSSI(String desc, String s2, String array) {
        new VideoLinkFetchThread(this, desc, s2, array).start();
    }

    /**
     * Also callable from page JavaScript. It runs DelayedLinkLoader on a fresh thread with the
     * three script arguments.
     */
    @JavascriptInterface
    public void onVSI(String imgtitle, String arg, String linkFinderPort) {
        new Thread(new DelayedLinkLoader(this, imgtitle, arg, linkFinderPort)).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int n, @androidx.annotation.NonNull String[] array, @androidx.annotation.NonNull int[] array2) {
        super.onRequestPermissionsResult(n, array, array2);
        // Request code 112 counts as denied when the result array is empty, as for a cancelled
        // request, or when the first grant result is not 0.
        if (n == 112 && (array2.length <= 0 || array2[0] != 0)) {
            new f(getApplicationContext(), 1)
                    .d("INFO")
                    .c("The app was not allowed to write to your storage.  Hence, it cannot function properly. Please consider granting it this permission")
                    .show();
        }
    }

    /**
     * First loads any pending shared text as a URL, then shows the results that arrived while the
     * activity was stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The text is cleared after loading, so one share is opened only once. A failure in
            // this step, such as null text, is caught so the deferred results below still run.
            if (!sharedFile.sharedText.isEmpty()) {
                loadInWebView(UrlUtils.extractUrl(sharedFile.sharedText));
                sharedFile.sharedText = "";
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // results that arrived while the activity was stopped are shown now
        if (isResumed) {
            if (openDwlur == true) {

                openDwlur = false;
                showDownloaderFragment();
            }
            if (info == true) {
                info = false;
                showInfoFragment();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
    }

    /**
     * Shows the .mp4 results in SearchFragment under "try". With no results the fragment gets no
     * arguments at all. It uses the same "fragment_downloader" tag as openDownloader, so that
     * method's duplicate check also sees this fragment.
     */
    void showDownloaderFragment() {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        SearchFragment page = new SearchFragment();
        if (downloadUrls.size() > 0) {
            Bundle args = new Bundle();
            args.putStringArrayList("try", downloadUrls);
            page.setArguments(args);
        }
        try {
            page.show(fm, "fragment_downloader");
        } catch (Exception e) {
            try {
                fm.beginTransaction().commitAllowingStateLoss();
                page.show(fm, "fragment_downloader");
            } catch (Exception e2) {
                new f(getApplicationContext(), 1)
                        .d("ERROR")
                        .c("something going wrong. please try again!").show();
            }
        }
    }

    /**
     * Shows the browser layout, reapplies all WebView settings, the JavaScript bridge and a new
     * set of clients on every call, then loads the URL. A fresh BrowserWebViewClient receives the
     * URL each time.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void loadInWebView(String url) {
        webLayout.bringToFront();
        webLayout.setVisibility(View.VISIBLE);
        // API 17 and below get one mobile user agent, and API 19 and above get another. API 18
        // matches neither branch and keeps the WebView default.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings()
                    .setUserAgentString("Mozilla/5.0 (Linux; Android 5.0; Nexus 5 Build/LPX13D) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.102 Mobile Safari/537.36");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings()
                    .setUserAgentString("Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.addJavascriptInterface(this, "set");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(8*1024*1024);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.requestFocus(View.FOCUS_DOWN);
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        webView.setDownloadListener(new WebDownloadListener(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new BrowserWebViewClient(this, url));
        webView.loadUrl(url);
    }

    /**
     * The playlist to fall back on when page scraping finds no .mp4. Empty means there is no
     * fallback.
     */
    String m3u8Url = "";
    ArrayList<String> downloadUrls = new ArrayList<>();
    ArrayList<String> m3u8Urls = new ArrayList<>();
    /**
     * 0 means the next empty scrape triggers a desktop retry. 1 means that retry is in progress.
     */
    int fallbackStage = 0;
    /**
     * Records the URL for the desktop retry and starts PageFetchTask with the URL, method and user
     * agent. AsyncTask.execute must be called on the main thread.
     */
    public void fetchPage(String url, String method, String userAgent) {
        this.originalUrl = url;
        PageFetchTask pageFetchTask = new PageFetchTask();
        pageFetchTask.execute(new String[]{url, method, userAgent});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 34 moves the file at pendingFilePath into the chosen directory, read from
        // the "selected_dir" extra. Only a successful move updates the media store, removing the
        // old file's entry and adding the folder.
        if (requestCode == 34 && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
            if (!pendingFilePath.isEmpty()) {
                File file = new File(pendingFilePath);
                File folder = new File(data.getStringExtra("selected_dir"));
                try {
                    FileUtils.moveFile(file, folder, true);
                    new f(getApplicationContext(), 2)
                            .d("Good Job !")
                            .c("Moved Successfully .").show();
                    FileUtils.removeFromMediaStore(file, this);
                    FileUtils.addToMediaStore(folder, this);
                } catch (IOException e) {
                    new f(getApplicationContext(), 1)
                            .d("Sorry :(")
                            .c("Sorry we can't move file. try Other file!").show();
                }
            } else {
                new f(getApplicationContext(), 1)
                        .d("Sorry :(")
                        .c("Sorry we can't move file. try Other file!").show();
            }
        }
    }

    /**
     * Each ad-counting site button increments the shared click counter and shows an interstitial
     * on every adFrequency-th click, then resets the counter. With adFrequency 3, clicks 1 and 2
     * load the site only, and click 3 also shows an ad. adFrequency must not be 0, or the modulo
     * throws.
     */
    public void goToFb(View v) {
        AdSettings.clickCount++;
        if (AdSettings.clickCount % AdSettings.adFrequency == 0) {
            new AdManager(this.getApplicationContext(), MainActivity.this).showInterstitial();
            AdSettings.clickCount = 0;
        }
        loadInWebView("https://www.facebook.com");
    }

    public void goToIns(View v) {
        AdSettings.clickCount++;
        if (AdSettings.clickCount % AdSettings.adFrequency == 0) {
            new AdManager(this.getApplicationContext(), MainActivity.this).showInterstitial();
            AdSettings.clickCount = 0;
        }
        loadInWebView("https://www.instagram.com");

    }

    public void goToYahoh(View v) {
        AdSettings.clickCount++;
        if (AdSettings.clickCount % AdSettings.adFrequency == 0) {
            new AdManager(this.getApplicationContext(), MainActivity.this).showInterstitial();
            AdSettings.clickCount = 0;
        }
        loadInWebView("https://www.yahoo.com");

    }

    /**
     * The only site button that does not count clicks toward an interstitial.
     */
    public void goToGgle(View v) {
        loadInWebView("https://www.google.com");

    }

    public void goToTweet(View v) {
        AdSettings.clickCount++;
        if (AdSettings.clickCount % AdSettings.adFrequency == 0) {
            new AdManager(this.getApplicationContext(), MainActivity.this).showInterstitial();
            AdSettings.clickCount = 0;
        }
        loadInWebView("https://www.twitter.com");

    }

    public void goToSnap(View v) {
        AdSettings.clickCount++;
        if (AdSettings.clickCount % AdSettings.adFrequency == 0) {
            new AdManager(this.getApplicationContext(), MainActivity.this).showInterstitial();
            AdSettings.clickCount = 0;
        }
        loadInWebView("https://accounts.snapchat.com");

    }

    public void goToVime(View v) {
        AdSettings.clickCount++;
        if (AdSettings.clickCount % AdSettings.adFrequency == 0) {
            new AdManager(this.getApplicationContext(), MainActivity.this).showInterstitial();
            AdSettings.clickCount = 0;
        }
        loadInWebView("https://www.ask.com");

    }

    /**
     * Opens the intro with skipIntro set, like the drawer entry but without an interstitial.
     */
    public void goToHowToUse(View v) {

        AdSettings.skipIntro = true;
        startActivity(new Intent(this, IntroductionMain.class));

    }

    /**
     * The order matters for later calls. webLayout, loadingDialog, adManager, urlEditText and
     * webView are all assigned here before any handler or task uses them.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception var) {
            var.getStackTrace();
        }
        // webview layout
        webLayout = (LinearLayout) findViewById(R.id.web_layout);
        // The browser stays hidden until loadInWebView is called.
        webLayout.setVisibility(View.GONE);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        googleIcon = (ImageView) findViewById(R.id.img_ggle);

        facebookIcon = (ImageView) findViewById(R.id.img_fb);

        instagramIcon = (ImageView) findViewById(R.id.img_inst);

        twitterIcon = (ImageView) findViewById(R.id.img_twe);

        howToUseIcon = (ImageView) findViewById(R.id.img_howToUse);

        snapIcon = (ImageView) findViewById(R.id.img_snap);

        vimeoIcon = (ImageView) findViewById(R.id.img_vem);

        dailyIcon = (ImageView) findViewById(R.id.img_daily);
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception ex) {
            ex.getStackTrace();
        }
        // Sets the download folder as the external storage root, then the app's folder name, then
        // a trailing slash.
        AdSettings.downloadFolder = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.foldername) + "/";
        final LinearLayout ads = (LinearLayout) findViewById(R.id.unitads);
        // The banner and AdManager setup sit in a try block, so an ad SDK failure does not stop
        // the rest of onCreate.
        try {
            AdView adView = new AdView(this, AdIds.bannerAdId, AdSize.BANNER_320_50);
            ads.addView(adView);
            adView.loadAd();
            adManager = new AdManager(MainActivity.this, MainActivity.this);
            adManager.loadNativeAd(null);

        } catch (Exception ex) {
            ex.getStackTrace();
        }

        analytics = FirebaseAnalytics.getInstance(this);
        interstitialAd = new InterstitialAd(getApplicationContext(), AdSettings.interstitialAdId);
        interstitialAd.loadAd();

        toolbarBar = (LinearLayout) findViewById(R.id.bar);
        backButton = (ImageButton) findViewById(R.id.browserback);
        homeButton = (ImageButton) findViewById(R.id.browserhome);
        nextButton = (ImageButton) findViewById(R.id.browsernext);
        exitButton = (ImageButton) findViewById(R.id.barexit);

        // Back and forward start dimmed at 70% opacity.
        backButton.setAlpha(0.7f);
        nextButton.setAlpha(0.7f);

        backButton.setOnClickListener(new BackClickListener(this));

        homeButton.setOnClickListener(new AboutBlankClickListener(this));

        nextButton.setOnClickListener(new ForwardClickListener(this));

        exitButton.setOnClickListener(new HideClickListener(this));

        SharedPreferences sharedPreff = getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        // The key "isFistTime" is the one already stored. Changing its spelling would rerun
        // first-launch setup for existing installs. On API 23 and above, first launch creates the
        // folder with mkdir, which creates only the last path segment, and saves its path. Below
        // 23, no path is saved.
        if (sharedPreff.getBoolean("isFistTime", true)) {
            String dir = getResources().getString(R.string.foldername);
            SharedPreferences.Editor editor = sharedPreff.edit();
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    String dirPath = Environment.getExternalStorageDirectory() + File.separator + dir;
                    if (!(new File(dirPath).exists()))
                        new File(dirPath).mkdir();
                    editor.putString(getResources().getString(R.string.pref_dir), dirPath);
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.getMessage();
                }
            }

            editor.putBoolean("isFistTime", false);
            // Because first launch writes false for this preference, the notification check at the
            // end of onCreate skips the notification. The default true applies only when the key
            // is missing.
            editor.putBoolean(getResources().getString(R.string.pref_notification), false);
            editor.putBoolean(getResources().getString(R.string.pref_notificationdownloader), true);
            editor.apply();
        }
        urlEditText = (EditText) toolbar.findViewById(R.id.myEditText);
        urlEditText.setOnEditorActionListener(new SearchActionListener(this, toolbar));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState runs after the listener is added, so the toggle icon matches the drawer's
        // current state.
        toggle.syncState();
        toggle.setHomeAsUpIndicator(R.drawable.ic_add_black_24dp);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        searchProgressBar = (ProgressBar) findViewById(R.id.sprogress);
        clearTextButton = (Button) findViewById(R.id.cleartext);
        clearTextButton.setOnClickListener(new StopLoadingClickListener(this));

        // 0 to 100 matches the progress range that WebChromeClient reports.
        searchProgressBar.setProgress(0);
        searchProgressBar.setMax(100);

        webView = (WebView) findViewById(R.id.webView);

        if (sharedPreff.getBoolean(getResources().getString(R.string.pref_notification), true)) {
            try {
                FileUtils.showNotification(getResources().getString(R.string.app_name),
                        "Click here to start download video!",
                        R.mipmap.ic_launcher, MainActivity.this, MainActivity.class);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.searchButton).setOnMenuItemClickListener(new SearchMenuClickListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    View rateDialogView;
    LayoutInflater inflater;

    /**
     * Builds the rate dialog from a fresh layout each time. It loads a native ad into that view
     * and wires the done and cancel buttons with the dialog. It also loads any pending shared
     * text, as onResume does.
     */
    public void showRateDialog() {
        inflater = getLayoutInflater();
        rateDialogView = inflater.inflate(R.layout.custum_dialog_rate_app, null);
        inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this); // alert dialog

        if (rateDialogView.getParent() != null) {
            ((ViewGroup) rateDialogView.getParent()).removeAllViews();
        }
        builder.setView(rateDialogView);
        final Dialog dialog = builder.create();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            if (!sharedFile.sharedText.isEmpty()) {
                loadInWebView(UrlUtils.extractUrl(sharedFile.sharedText));
                sharedFile.sharedText = "";
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        adManager = new AdManager(MainActivity.this, MainActivity.this);
        adManager.loadNativeAd(rateDialogView);

        rateDialogView.findViewById(R.id.doneBtn).setOnClickListener(new RateAppClickListener(this, dialog));
        rateDialogView.findViewById(R.id.cancelBtn).setOnClickListener(new ExitDialogClickListener(this, dialog));

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Window attributes set after show replace the earlier MATCH_PARENT layout. 320 by 400 dp
        // is converted with the display density. For example, density 2.0 gives 640 by 800 pixels,
        // centered.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        float density = getResources().getDisplayMetrics().density;
        lp.width = (int) (320 * density);
        lp.height =  (int) (400 * density);
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Back first closes the drawer, then steps back in the WebView history, then hides the
     * browser. On the home screen it shows the rate dialog. super is never called, so back never
     * finishes the activity directly here.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (webLayout.getVisibility() == View.VISIBLE) {

                try {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        webLayout.setVisibility(View.GONE);
                    }
                } catch (Exception err) {
                    err.getStackTrace();
                }

            } else {
                showRateDialog();
            }
        }
    }
}
