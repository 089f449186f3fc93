// Stand-in for the Firebase Realtime Database (not served by any registry here). It reads over the
// database's REST form, GET <url>/<path>.json, from the URL in the system property
// "firebase.database.url" (default: a server on this machine, http://127.0.0.1:9000).
package com.google.firebase.database;

public final class FirebaseDatabase {
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The database at the URL the setting names now (read on each call, so it can be changed). */
    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(System.getProperty("firebase.database.url", "http://127.0.0.1:9000"));
    }

    /** The reference to the database's root. */
    public DatabaseReference getReference() {
        return new DatabaseReference(url, "");
    }
}
