package com.download.video.telechargeur_video.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File, media, clipboard, sharing and text helpers used all over the app.
 */
public class FileUtils {

    static final int NOTIFICATION_ID = 1;

    static long lastNameTime;

    /**
     * A name for a new file, without extension, from the current time to the millisecond:
     * "video_20240131_235959_123". Each call gives a later time than the call before.
     */
    public static synchronized String generateFileName() {
        lastNameTime = Math.max(System.currentTimeMillis(), lastNameTime + 1);
        return "video_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(lastNameTime));
    }

    // ---- regular expressions

    /**
     * Group 1 of the first match of regex in text, or "" when nothing matches.
     */
    public static String findMatch(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static String findFirstMatch(String text, String regex) {
        return findMatch(text, regex);
    }

    /**
     * Group 1 of every match of regex in text, in page order.
     */
    public static ArrayList<String> findMatches(String text, String regex) {
        ArrayList<String> matches = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            matches.add(matcher.group(1));
        }
        return matches;
    }

    /**
     * Undoes the escaping pages put on links inside scripts and attributes ("https:\/\/...",
     * "&quot;", "&amp;", "\u0026"), so links can be matched between plain quotes.
     */
    public static String unescapeHtml(String text) {
        return text.replace("\\/", "/")
                .replace("&quot;", "\"")
                .replace("\\u0026", "&")
                .replace("&amp;", "&");
    }

    public static String normalizeContent(String text) {
        return unescapeHtml(text);
    }

    // ---- media types, by the extension of a path or link

    /**
     * Lower-case extension of the last path segment, without a query ("?...") part; "" if none.
     */
    static String getExtension(String path) {
        String name = path.substring(path.lastIndexOf("/") + 1);
        if (name.contains("?")) {
            name = name.substring(0, name.indexOf("?"));
        }
        int dot = name.lastIndexOf(".");
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * MIME type of the extension, or "" when it is unknown.
     */
    static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path));
        return type == null ? "" : type;
    }

    /**
     * MIME type for an intent: the known one, or any type.
     */
    static String getIntentType(String path) {
        return getMimeType(path).isEmpty() ? "*/*" : getMimeType(path);
    }

    public static boolean isVideo(String path) {
        return getMimeType(path).startsWith("video/");
    }

    public static boolean isVideoFile(String path) {
        return isVideo(path);
    }

    /**
     * A link seen in the browser that leads to a video: a video file or an HLS playlist (.m3u8).
     */
    public static boolean isVideoUrl(String url) {
        return isVideo(url) || getExtension(url).equals("m3u8");
    }

    public static boolean isImage(String path) {
        return getMimeType(path).startsWith("image/");
    }

    public static boolean isImageFile(String path) {
        return isImage(path);
    }

    public static boolean isGifFile(String path) {
        return getExtension(path).equals("gif");
    }

    public static boolean isAudio(String path) {
        return getMimeType(path).startsWith("audio/");
    }

    public static boolean isAudioFile(String path) {
        return isAudio(path);
    }

    public static boolean isPdf(String path) {
        return getExtension(path).equals("pdf");
    }

    // ---- sizes

    /**
     * Size in bytes as short text: 1536 gives "1.5 KB".
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, unit)) + " " + units[unit];
    }

    /**
     * Progress of a download as "done / total": progress is a percentage of total bytes.
     */
    public static String formatProgress(int progress, int total) {
        return formatFileSize((long) total * progress / 100) + " / " + formatFileSize(total);
    }

    // ---- files in other apps

    /**
     * Uri other apps can read the file through: the FileProvider from Android 7 on, a file Uri
     * before.
     */
    static Uri getShareableUri(File file, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Opens the file in an app that can view its type.
     */
    public static void openFile(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getShareableUri(new File(path), context), getIntentType(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to open this file.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Offers the file to the apps that take shared files.
     */
    public static void shareFile(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getIntentType(path));
        intent.putExtra(Intent.EXTRA_STREAM, getShareableUri(new File(path), context));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Offers the text to the apps that take shared text.
     */
    public static void shareText(String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    // ---- clipboard

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Text on the clipboard, or "" when it holds none.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    // ---- notification

    /**
     * Posts a notification that opens activityClass when tapped.
     */
    public static void showNotification(String title, String text, int icon, Context context, Class<?> activityClass) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, activityClass), 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    // ---- moving, deleting and the media store

    /**
     * Copies file into folder under the same name, then deletes the original when deleteSource is
     * set. Moving a file onto itself leaves it untouched.
     */
    public static void moveFile(File file, File folder, boolean deleteSource) throws IOException {
        File target = new File(folder, file.getName());
        if (target.getCanonicalPath().equals(file.getCanonicalPath())) {
            return;
        }
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (deleteSource && !file.delete()) {
            throw new IOException("Could not delete " + file);
        }
    }

    /**
     * Deletes the file at path and drops it from the media store.
     */
    public static boolean deleteMediaFile(String path, Context context) {
        File file = new File(path);
        boolean deleted = file.delete();
        if (deleted) {
            removeFromMediaStore(file, context);
        }
        return deleted;
    }

    /**
     * Lets media apps see the file, or every file of the folder when given a folder.
     */
    public static void scanFile(File file, Context context) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = file.listFiles();
        if (files == null) {
            paths.add(file.getAbsolutePath());
        } else {
            for (File f : files) {
                paths.add(f.getAbsolutePath());
            }
        }
        MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
    }

    public static void scanMediaFile(File file, Context context) {
        scanFile(file, context);
    }

    public static void addToMediaStore(File file, Context context) {
        scanFile(file, context);
    }

    public static void notifyFileAdded(File file, Context context) {
        scanFile(file, context);
    }

    /**
     * Drops the entry of a file that is gone from the media store.
     */
    public static void removeFromMediaStore(File file, Context context) {
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (RuntimeException e) {
            // The file itself is gone; a media store that refuses the update only keeps a stale
            // entry until its next scan.
            e.printStackTrace();
        }
    }

    public static void notifyFileRemoved(File file, Context context) {
        removeFromMediaStore(file, context);
    }
}
