/*
 * Declares an empty public class with no fields or methods to use.
 */
package com.dalrelia.android.customerApp;

public class DataBindingInfo {

}
