// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here.
// Only the members the app calls; written from the callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public class YAxis extends AxisBase {
    protected boolean drawZeroLine;
    protected int zeroLineColor = Color.GRAY;
    protected float zeroLineWidth = 1f;
    protected float spaceTop = 10f;
    protected float spaceBottom = 10f;

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    public int getZeroLineColor() {
        return zeroLineColor;
    }

    public void setZeroLineColor(int zeroLineColor) {
        this.zeroLineColor = zeroLineColor;
    }

    /** In pixels. */
    public float getZeroLineWidth() {
        return zeroLineWidth;
    }

    /** In dp. */
    public void setZeroLineWidth(float width) {
        this.zeroLineWidth = Utils.convertDpToPixel(width);
    }

    /** Percent of the value range left free above the highest value. */
    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    /** Percent of the value range left free below the lowest value. */
    public float getSpaceBottom() {
        return spaceBottom;
    }

    public void setSpaceBottom(float percent) {
        this.spaceBottom = percent;
    }
}
