/* Stand-in for MPAndroidChart 3.0.3's YAxis (not served): a vertical axis with 10% space above and below the data. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public YAxis() {
        super(10f);
    }
}
