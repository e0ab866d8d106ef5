/* Stand-in for MPAndroidChart 3.0.3's Description (not served): text LineChart draws in its bottom-right corner while enabled. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
