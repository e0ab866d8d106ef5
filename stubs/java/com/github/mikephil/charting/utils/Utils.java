/* Stand-in for MPAndroidChart 3.0.3's com.github.mikephil.charting.utils.Utils (not served): only getSDKInt(). */
package com.github.mikephil.charting.utils;

import android.os.Build;

public final class Utils {
    private Utils() {
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
