package com.download.video.telechargeur_video;

/**
 * A video link spotted in the browser: the link itself, the title it was seen under and the page
 * it came from (empty when the page is not known).
 */
class VideoLink {
    private final String videoUrl;
    private final String title;
    private final String pageUrl;

    VideoLink(String videoUrl, String title, String pageUrl) {
        this.videoUrl = videoUrl;
        this.title = title;
        this.pageUrl = pageUrl;
    }

    String getVideoUrl() {
        return videoUrl;
    }

    String getTitle() {
        return title;
    }

    String getPageUrl() {
        return pageUrl;
    }
}
