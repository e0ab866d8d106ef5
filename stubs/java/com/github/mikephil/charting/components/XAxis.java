/* Stand-in for MPAndroidChart 3.0.3's XAxis (not served): the horizontal axis, whose range places the entries. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public XAxis() {
        super(0f);
    }
}
