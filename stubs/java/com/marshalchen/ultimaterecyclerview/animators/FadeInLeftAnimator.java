/* Stand-in for UltimateRecyclerView 0.7.2's animators.FadeInLeftAnimator (not served): RecyclerView's default item
   animator, whose additions fade in. */
package com.marshalchen.ultimaterecyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Additions only fade in; the library's FadeInLeftAnimator also slides them in from the left.
 */
public class FadeInLeftAnimator extends DefaultItemAnimator {
}
