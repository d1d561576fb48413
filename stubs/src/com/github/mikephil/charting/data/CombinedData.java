// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here.
// Only the members the app calls; written from the callers.
package com.github.mikephil.charting.data;

/** Bar data and line data drawn in one chart. */
public class CombinedData extends ChartData<BaseDataSet<? extends Entry>> {
    private BarData barData;
    private LineData lineData;

    public CombinedData() {
        super();
    }

    public void setData(BarData data) {
        this.barData = data;
        notifyDataChanged();
    }

    public void setData(LineData data) {
        this.lineData = data;
        notifyDataChanged();
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    @Override
    public void notifyDataChanged() {
        dataSets.clear();
        if (barData != null) {
            barData.notifyDataChanged();
            dataSets.addAll(barData.getDataSets());
        }
        if (lineData != null) {
            lineData.notifyDataChanged();
            dataSets.addAll(lineData.getDataSets());
        }
    }
}
