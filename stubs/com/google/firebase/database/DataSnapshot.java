// Stand-in for the Firebase Realtime Database's snapshot (see FirebaseDatabase): the JSON value at
// a path, null when the path holds no data.
package com.google.firebase.database;

import org.json.JSONObject;

public final class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String key) {
        Object childValue = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
        return new DataSnapshot(childValue == JSONObject.NULL ? null : childValue);
    }

    /** The value: a String, Boolean, number, or the JSON object / array of a node; null if absent. */
    public Object getValue() {
        return value;
    }
}
