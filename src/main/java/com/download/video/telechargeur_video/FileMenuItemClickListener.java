package com.download.video.telechargeur_video;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

import com.download.video.telechargeur_video.utils.FileUtils;

/**
 * Handles the popup menu of a file entry: play, rename, move, share and delete.
 */
class FileMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {


    final VideoListAdapter.VideoViewHolder holder;
    final FileEntry entry;

    FileMenuItemClickListener(VideoListAdapter.VideoViewHolder holder, FileEntry entry) {
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if(menuItem.getItemId() == R.id.menu_play){
            // open a video intent
            if(entry.getPath().endsWith(".gif")){
                // play animation
                Intent gifIntent = new Intent(holder.adapter.activity, gifanimate.class);
                // GIF files open in gifanimate with the path under "gif"; all other files go to
                // FileUtils.openFile.
                gifIntent.putExtra("gif", entry.getPath());
                holder.adapter.activity.startActivity(gifIntent);
            }
            else{
                FileUtils.openFile(entry.getPath(),
                        holder.adapter.activity);
            }
        }else if(menuItem.getItemId() == R.id.menu_rename){
            // The cast fails unless the adapter's activity is a FragmentActivity.
            FragmentManager fm = ((FragmentActivity) holder.adapter.activity).getSupportFragmentManager();

            // Create and show the dialog.
            DialogFragment newFragment = RenameDialogFragment.newInstance(entry.getPath());
            // set cancel behaviour
            newFragment.setCancelable(false);
            newFragment.show(fm, "fragment_alert");
        }else if(menuItem.getItemId() == R.id.menu_movefile){
            // get the selected directory to move it to

            Intent chooserIntent = new Intent(holder.adapter.activity, DirectoryChooserActivity.class);
            final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                    .newDirectoryName("newfile")
                    .allowNewDirectoryNameModification(true)
                    .allowReadOnlyDirectory(true)
                    .build();
            chooserIntent.putExtra("config", config);
            // The path is kept in the static recyclerview.selectedFilePath. The chooser result
            // comes back later under recyclerview.moveRequestCode and does not refer to this entry.
            recyclerview.selectedFilePath = entry.getPath();
            holder.adapter.activity.startActivityForResult(chooserIntent, recyclerview.moveRequestCode);

        }
        else if(menuItem.getItemId() == R.id.menu_share){
            // open share sheet
            FileUtils.shareFile(entry.getPath(),
                    holder.adapter.activity);
        }else if(menuItem.getItemId() == R.id.menu_delete){
            //delete the file and remove it from the list
            holder.adapter.currentFile = new File(entry.getPath());
            // The entry leaves the list only after a successful delete. A missing file or a failed
            // delete leaves the list unchanged.
            if(holder.adapter.currentFile.exists()) {
                boolean result = holder.adapter.currentFile.delete();

                if(result){
                    // scan folder to remove it from gallery
                    try{
                        Uri uri = Uri.fromFile(holder.adapter.currentFile);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);

                        holder.adapter.activity.sendBroadcast(mediaScanIntent);
                    }catch (Exception x3){
                        x3.getStackTrace();
                    }

                    // refresh the list
                    // remove this file from the list and refresh it
                    holder.adapter.items.remove(holder.getAdapterPosition());
                    // The entry is removed from items first, so the size passed next already
                    // excludes it.
                    holder.adapter.notifyItemRemoved(holder.getAdapterPosition());
                    holder.adapter.notifyItemRangeChanged(
                            holder.getAdapterPosition(), holder.adapter.items.size());
                }
            }

        }
        return true;
    }
}
