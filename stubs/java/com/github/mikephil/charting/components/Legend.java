/* Stand-in for MPAndroidChart 3.0.3's Legend (not served): LineChart draws one colored form plus label per data set while enabled. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
