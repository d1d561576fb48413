// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here.
// Only the members the app calls; written from the callers.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends BaseDataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
