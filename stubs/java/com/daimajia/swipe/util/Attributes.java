/* Stand-in for AndroidSwipeLayout 1.2.0's com.daimajia.swipe.util.Attributes (not served): how many rows may be open. */
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode { Single, Multiple }
}
