package com.download.video.telechargeur_video.utils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for the links the app handles: user agents for page fetches, links found in text,
 * playlist entries and the file name and extension a link points at.
 */
public class UrlUtils {

    static final String MOBILE_USER_AGENT = "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.65 Mobile Safari/537.36";
    static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36";

    /** "mobile" gives a phone browser's user agent, "Desktop" a desktop browser's. */
    public static String getUserAgent(String type) {
        if (type.equalsIgnoreCase("mobile")) {
            return MOBILE_USER_AGENT;
        }
        return DESKTOP_USER_AGENT;
    }

    /** The first http(s) link in the text, or "" when there is none. */
    public static String extractUrl(String text) {
        Matcher matcher = Pattern.compile("https?://[^\\s\"'<>]+").matcher(text);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    /**
     * The entries of an m3u8 playlist: every line that is not a tag or comment, in order, as
     * written (relative entries stay relative). A master playlist lists its variant playlists
     * this way, a media playlist its chunks. Text that is no playlist has no entries.
     */
    public static ArrayList<String> extractM3u8Links(String playlist) {
        ArrayList<String> links = new ArrayList<>();
        if (!playlist.trim().startsWith("#EXTM3U")) {
            return links;
        }
        for (String line : playlist.split("\\r?\\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                links.add(line);
            }
        }
        return links;
    }

    /** The chunk links of a media playlist: its entries. */
    public static ArrayList<String> parseChunks(String playlist) {
        return extractM3u8Links(playlist);
    }

    /** The extension of the file the link points at, with its dot (".mp4"), or "" when it has none. */
    public static String getExtension(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(name);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    /** The name of the file the link points at, without its extension, or "" when it has none. */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            return "";
        }
        return name.substring(0, name.length() - getExtension(url).length());
    }
}
