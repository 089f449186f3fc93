// Stand-in for the Firebase Realtime Database's error (see FirebaseDatabase): why a read failed.
package com.google.firebase.database;

public final class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
