// Stand-in for the Firebase Realtime Database's reference (see FirebaseDatabase): a path under the
// database URL, read once over REST off the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DatabaseReference {
    private final String url;
    private final String path;

    DatabaseReference(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(url, path.isEmpty() ? key : path + "/" + key);
    }

    /**
     * Reads the data at this path once and hands it to the listener on the main thread: onDataChange
     * with the data (a path with no data gives a snapshot that does not exist), or onCancelled when
     * the database can't be read.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final DataSnapshot snapshot = new DataSnapshot(read());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError(String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        }).start();
    }

    private Object read() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "/" + path + ".json").openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code + " for " + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            Object value = new JSONTokener(body.toString("UTF-8")).nextValue();
            return value == JSONObject.NULL ? null : value;
        } finally {
            connection.disconnect();
        }
    }
}
