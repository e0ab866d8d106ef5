/*
 * Serializes objects to JSON through one shared Gson instance, and gives String.valueOf of the
 * object instead when Gson throws a RuntimeException.
 */
package com.dalrelia.android.customerApp.common.logging;

import com.google.gson.Gson;

/**
 * Turns objects into JSON text for log lines.
 */
public class LoggingUtils {

    private static final Gson GSON = new Gson();

    public static String getString(Object object) {
        try {
            return GSON.toJson(object);
        } catch (RuntimeException e) {
            return String.valueOf(object);
        }
    }
}
