/*
 * Declares the event types for rating a driver: a start event carrying a String-to-String map, an
 * error event carrying a message and response code, and a done event with a Void payload. A static
 * constant holds one shared error instance with the message "UNHANDLED_MSG" and code -1.
 */
package com.dalrelia.android.customerApp.events;

import java.util.Map;

public class RatingNetworkEvents extends BaseNetworkEvent {
    public static final OnRateDriverError RATE_DRIVER_ERROR = new OnRateDriverError("UNHANDLED_MSG", -1);
    public RatingNetworkEvents() {

    }
    public static class OnRateDriverStart extends OnStart<Map<String, String>> {
        public OnRateDriverStart(Map<String, String> obj) {
            super(obj);
        }
    }

    public static class OnRateDriverError extends OnFailed {
        public OnRateDriverError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    /**
     * A Void parameter can only be null, so this event only signals that the rating call finished.
     */
    public static class OnRateDriverDone extends OnDone<Void> {
        public OnRateDriverDone(Void obj) {
            super(obj);
        }
    }
}
