package com.download.video.telechargeur_video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runs a task that needs some permissions. A granted set runs the task at once; a missing one is
 * asked for under requestCode, and the owner's onRequestPermissionsResult passes the answer to
 * onGranted or onDenied. A fragment asks through itself, so the answer comes back to its own
 * onRequestPermissionsResult; an activity asks through ActivityCompat.
 */
public class PermissionRequest {
    private final String[] permissions;
    private final Runnable task;
    private final int requestCode;

    public PermissionRequest(String[] permissions, Runnable task, int requestCode) {
        this.permissions = permissions;
        this.task = task;
        this.requestCode = requestCode;
    }

    boolean isGranted(Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public void request(Activity activity) {
        if (isGranted(activity))
            task.run();
        else
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void request(Fragment fragment) {
        if (isGranted(fragment.getActivity()))
            task.run();
        else
            fragment.requestPermissions(permissions, requestCode);
    }

    public void checkAndRequest(Fragment fragment) {
        request(fragment);
    }

    /** The permissions came back granted: run the task. */
    public void onGranted(Activity activity) {
        task.run();
    }

    /** The permissions came back denied: the task does not run, and the user is told. */
    public void onDenied(Activity activity) {
        Toast.makeText(activity, "Permission denied: the app cannot write to your storage.", Toast.LENGTH_LONG).show();
    }
}
