package com.dalrelia.android.customerApp.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;

public class FragmentUtils {


    /**
     * Puts the Fragment into the content container (only when isReplace is false) and commits,
     * without adding it to the back stack.
     *
     * @param fragment
     * @param fragmentTag    Tag of FragmentCommand
     * @param context        Hosting FragmentActivity
     * @param isReplace      When false, the content container is replaced with the Fragment
     * @param addToBackStack Not used
     */
    public static void showFragment(@NonNull Fragment fragment, @NonNull String fragmentTag
            , @NonNull Context context, @NonNull boolean isReplace, @NonNull boolean addToBackStack) {
        // A ClassCastException, raised when context is not a FragmentActivity, is caught here
        // along with any commit failure and passed to handleException.
        try {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (ft != null) {

                    // When isReplace is true, no operation is added and an empty transaction is
                    // still committed.
                    if (!isReplace)
                        ft.replace(R.id.contentContainer, fragment, fragmentTag);

                    // commit() throws IllegalStateException once the activity has saved its state.
                    // The catch below absorbs that.
                    ft.commit();
                }
            }
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }


    /**
     * Stick in Fragment to back stack by adding it
     *
     * @param context       Hosting FragmentActivity
     * @param fragment
     * @param fragmentTag   Tag of FragmentCommand
     * @param backStackName Name of FragmentCommand in BackStack
     */
    public static void addFragmentByAddingToBS(@NonNull Context context, @NonNull Fragment fragment, @NonNull String fragmentTag,
                                               @Nullable String backStackName) {
        // Unlike the other two methods, this one has no try/catch. A non-FragmentActivity context
        // or a commit after state save throws to the caller.
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction != null) {
            // add() keeps any fragment already in contentContainer, so both stay attached.
            // Pressing Back pops only this one. A null backStackName is accepted.
            transaction.add(R.id.contentContainer, fragment, fragmentTag).addToBackStack(backStackName).commit();
        }
    }

    /**
     * Stick in Fragment to back stack after replacing current Fragment
     *
     * @param context       Hosting FragmentActivity
     * @param fragment
     * @param fragmentTag   Tag of FragmentCommand
     * @param backStackName Name of FragmentCommand in BackStack
     */
    public static void replaceFragmentByAddingToBS(@NonNull Context context, @NonNull Fragment fragment, @NonNull String fragmentTag,
                                                   @Nullable String backStackName) {
        try {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null) {
                // Because the replace is recorded on the back stack, pressing Back reverses it and
                // restores the fragment that was removed.
                transaction.replace(R.id.contentContainer, fragment, fragmentTag).addToBackStack(backStackName).commit();
            }
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }
}
