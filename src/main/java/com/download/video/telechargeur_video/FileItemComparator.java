package com.download.video.telechargeur_video;

import java.util.Comparator;

/**
 * Orders the listed files newest first, by last modification time.
 */
class FileItemComparator implements Comparator<FileEntry> {
    FileItemComparator(recyclerview activity) {
    }

    @Override
    public int compare(FileEntry first, FileEntry second) {
        return second.getLastModified().compareTo(first.getLastModified());
    }
}
