package com.download.video.telechargeur_video;

/**
 * One file of the saved folder as listed in "My files": its full path, its name and its last
 * modification time in milliseconds.
 */
class FileEntry {
    private final String path;
    private final String name;
    private final Long lastModified;

    FileEntry(String path, String name, long lastModified) {
        this.path = path;
        this.name = name;
        this.lastModified = lastModified;
    }

    String getPath() {
        return path;
    }

    String getName() {
        return name;
    }

    Long getLastModified() {
        return lastModified;
    }
}
