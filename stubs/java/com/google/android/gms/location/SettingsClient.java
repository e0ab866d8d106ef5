/* Stand-in for Play services' com.google.android.gms.location.SettingsClient (the app only keeps a reference). */
package com.google.android.gms.location;

public final class SettingsClient {
    SettingsClient() {
    }
}
