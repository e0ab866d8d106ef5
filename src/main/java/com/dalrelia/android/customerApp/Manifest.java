/*
 * Exposes one permission name string as a nested static constant.
 */
package com.dalrelia.android.customerApp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dalrelia.android.customerApp.permission.C2D_MESSAGE";
    }
}
