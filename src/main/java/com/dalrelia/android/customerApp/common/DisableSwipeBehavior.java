/*
 * Swipe behavior for snackbar layouts that refuses every swipe, so an attached snackbar cannot be
 * swiped away.
 */
package com.dalrelia.android.customerApp.common;

import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.SwipeDismissBehavior;
import android.view.View;

public class DisableSwipeBehavior extends SwipeDismissBehavior<Snackbar.SnackbarLayout> {
    @Override
    public boolean canSwipeDismissView(@NonNull View child) {
        return false;
    }
}
