/*
 * Rename button handler for RenameDialogFragment. It refuses when the extension is "emptyorerror"
 * or the name is unchanged. Otherwise it builds the new path from fileUri, renames the file,
 * reports the removal and the addition to the media system, refreshes the adapter and shows a
 * toast.
 */
package com.download.video.telechargeur_video;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import com.download.video.telechargeur_video.utils.FileUtils;

class RenameClickListener implements DialogInterface.OnClickListener {
    final EditText nameInput;
    final RenameDialogFragment fragment;
    RenameClickListener(RenameDialogFragment fragment, EditText nameInput) {
        this.fragment = fragment;
        this.nameInput = nameInput;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.fileExtension.equals("emptyorerror") || fragment.originalName.equals(nameInput.getText().toString())) {
            Toast.makeText(fragment.getActivity(), "Sorry we aren't able to rename your file.", Toast.LENGTH_LONG).show();
        } else {
            try {
                File from = new File(Uri.parse(fragment.fileUri).getPath());
                File to = new File(Uri.parse(fragment.fileUri.replaceAll(fragment.originalNamePattern, "") + nameInput.getText().toString() + "." + fragment.fileExtension).getPath());
                boolean renamed = from.renameTo(to);
                Toast toast;
                if (renamed) {
                    FileUtils.notifyFileRemoved(from, fragment.getActivity());
                    FileUtils.notifyFileAdded(to, fragment.getActivity());
                    fragment.adapter.onFilesChanged();
                    toast = Toast.makeText(fragment.getActivity(), "Renamed Successful.", Toast.LENGTH_SHORT);
                }
                else {
                    toast = Toast.makeText(fragment.getActivity(), "There is a problem to rename your file. please try again!", Toast.LENGTH_LONG);
                }
                toast.show();
            } catch (Exception e) {
                Toast.makeText(fragment.getActivity(), "There is a problem to rename your file. please try again!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
