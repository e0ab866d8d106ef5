/*
 * Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage: read from the extras of an FCM intent. Keys
 * that are not "google."/"gcm." ones (nor from, message_type, collapse_key) are the data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    /**
     * Only the data is read here, whereas Firebase also exposes the sender, the message id and the
     * notification.
     */
    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    @Override
    public String toString() {
        return "RemoteMessage{data=" + data + "}";
    }
}
