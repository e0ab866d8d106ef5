/* Stand-in for MPAndroidChart 3.0.3's Description (not served): the app switches it off, so it is not drawn. */
package com.github.mikephil.charting.components;

/**
 * Has none of MPAndroidChart's text, font or position settings.
 */
public class Description extends ComponentBase {
}
