/*
 * Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage: read from the extras of an FCM intent. Keys
 * that are not "google."/"gcm." ones (nor from, message_type, collapse_key) are the data; "gcm.notification.title"
 * and ".body" (or "gcm.n.") make the notification. Tests can also use the Builder.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        String title = notificationField(extras, "title"), body = notificationField(extras, "body");
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    private static String notificationField(Bundle extras, String name) {
        String value = extras.getString("gcm.notification." + name);
        return value != null ? value : extras.getString("gcm.n." + name);
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    public Notification getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        return "RemoteMessage{data=" + data + (notification == null ? "" : ", notification=" + notification.title + "/" + notification.body) + "}";
    }

    public static class Notification {
        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static final class Builder {
        private final Bundle extras = new Bundle();

        public Builder(String to) {
            extras.putString("google.to", to);
        }

        public Builder addData(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            for (Map.Entry<String, String> e : data.entrySet()) extras.putString(e.getKey(), e.getValue());
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(extras);
        }
    }
}
