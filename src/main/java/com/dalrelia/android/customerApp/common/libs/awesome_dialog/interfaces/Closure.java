package com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces;

/***
 *
 * Work like other language.
 * Call closure wherever you want.
 */
public interface Closure {

    /**
     * Runs the deferred action; takes and returns nothing.
     */
    void exec();
}
