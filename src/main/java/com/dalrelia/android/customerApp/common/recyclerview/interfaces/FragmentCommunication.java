/*
 * Single-method callback carrying a title, a message and an icon resource id.
 */
package com.dalrelia.android.customerApp.common.recyclerview.interfaces;

/**
 * Communicate with fragments
 */
public interface FragmentCommunication {
    void respond(String title, String message, int iconId);
}
