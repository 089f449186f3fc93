package com.download.video.telechargeur_video;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Receives registration-token refresh callbacks.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Reads the current token. Only a fixed message is logged, never the token.
     */
    @Override
    public void onTokenRefresh() {
        //Get hold of the registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The token itself is not written to the log
        Log.d(TAG, "Refreshed token received");
    }

    private void sendRegistrationToServer(String token) {
    }
}
