// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here.
// Only the members the app calls; written from the callers.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
