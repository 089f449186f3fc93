package com.download.video.telechargeur_video;

/**
 * Downloads the first image URL into the first image field and layout. imageUrls must hold at
 * least one entry.
 */
class ItemLoadRunnable implements Runnable {

    final OpenRequestClickListener holder;

    ItemLoadRunnable(OpenRequestClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.owner.startDownload(
                holder.owner.imageUrls.get(0),
                holder.owner.imageEdit1,
                holder.owner.imageLayout1);
    }
}
