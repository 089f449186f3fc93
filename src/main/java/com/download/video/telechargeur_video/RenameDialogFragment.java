package com.download.video.telechargeur_video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Asks for a new name of a saved file. The file stays in its folder and keeps its extension;
 * RenameClickListener does the renaming and tells the hosting activity to relist its files.
 */
public class RenameDialogFragment extends DialogFragment {

    /**
     * Implemented by the activity that lists the files, so it can relist them after a rename.
     */
    public interface OnFilesChangedListener {
        void onFilesChanged();
    }

    /** Path of the file to rename. */
    String fileUri;
    /** Name without its extension, shown for editing. */
    String originalName;
    /** Extension without the dot, or "emptyorerror" when the name has none. */
    String fileExtension;
    /** Regex matching the file name at the end of fileUri, so the folder part is left. */
    String originalNamePattern;
    OnFilesChangedListener adapter;

    static RenameDialogFragment newInstance(String path) {
        RenameDialogFragment fragment = new RenameDialogFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFilesChangedListener) {
            adapter = (OnFilesChangedListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        fileUri = getArguments().getString("path");
        String fileName = new File(fileUri).getName();
        int dot = fileName.lastIndexOf(".");
        if (dot > 0) {
            originalName = fileName.substring(0, dot);
            fileExtension = fileName.substring(dot + 1);
        } else {
            originalName = fileName;
            fileExtension = "emptyorerror";
        }
        originalNamePattern = Pattern.quote(fileName) + "$";

        View view = getActivity().getLayoutInflater().inflate(R.layout.rename_dialog, null);
        EditText nameInput = view.findViewById(R.id.renameinput);
        nameInput.setText(originalName);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.files_rename_title)
                .setView(view)
                .setPositiveButton(R.string.files_rename, new RenameClickListener(this, nameInput))
                .setNegativeButton(R.string.cancel, new DismissDialogClickListener(this))
                .create();
    }
}
