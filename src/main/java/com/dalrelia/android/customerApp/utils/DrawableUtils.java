/*
 * Deletes a directory tree depth first, children before their parents.
 */
package com.dalrelia.android.customerApp.utils;

import java.io.File;

/**
 * File helpers for cached drawables.
 */
public class DrawableUtils {

    /** Deletes a directory with everything below it; true when it is gone. */
    public static boolean deleteDirectoryTree(File file) {
        // listFiles gives null for a plain file or an unreadable directory, which then goes
        // straight to delete; children go first because a non-empty directory cannot be deleted,
        // and a path already missing counts as gone.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectoryTree(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
