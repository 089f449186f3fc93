package scripts;

/**
 * The script the browser runs in each page after it loads. It reports the page's videos to the
 * "set" JavaScript interface (MainActivity): onVSI for the src of a video element, onVSSI for the
 * src of each source element inside one. Both get the link, the page title and the page URL, in
 * that order. A blob: source still carries its page's http address, so that page is fetched.
 */
public class ScriptProvider {

    public static String getScript() {
        return "javascript:(function() {"
                + "var videos = document.getElementsByTagName('video');"
                + "for (var i = 0; i < videos.length; i++) {"
                + "if (videos[i].src) {"
                + "set.onVSI(videos[i].src, document.title, window.location.href);"
                + "}"
                + "var sources = videos[i].getElementsByTagName('source');"
                + "for (var j = 0; j < sources.length; j++) {"
                + "if (sources[j].src) {"
                + "set.onVSSI(sources[j].src, document.title, window.location.href);"
                + "}"
                + "}"
                + "}"
                + "})()";
    }
}
