/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * logs the sender and, for messages with a notification part, passes its body to showNotification,
 * which builds a tappable notification that opens MainActivity.
 */
package com.download.video.telechargeur_video;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Displaying data in the log
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // A data-only message has no notification part to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
        //Calling method to generate notification
        showNotification(remoteMessage.getNotification().getBody());
    }

    //This method is only generating push notification
    private void showNotification(String messageBody) {
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed when the notification is tapped.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the PendingIntent fire only once; request code 0 is shared by every
        // notification this method posts.
        PendingIntent pendingIntent=PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle((CharSequence) getResources().getString(R.string.app_name))
                .setContentText((CharSequence) messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, in which case nothing is posted.
        if (notificationManager != null) {
            // The fixed id 0 means each new message replaces the previous notification rather than
            // adding another.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }
}
