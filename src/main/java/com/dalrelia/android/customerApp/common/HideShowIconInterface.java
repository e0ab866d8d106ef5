/*
 * Contract for switching a navigation icon between a back arrow and a hamburger.
 */
package com.dalrelia.android.customerApp.common;

public interface HideShowIconInterface {

    public void showBackIcon();
    public void showHamburgerIcon();

}
