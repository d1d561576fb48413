// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here.
// Only the members the app calls; written from the callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** Draws bar data and line data over one x axis: bars first, lines on top. */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float left;
    private float top;
    private float right;
    private float bottom;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    private float px(float x) {
        return xMax == xMin ? (left + right) / 2f : left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float py(float y) {
        return yMax == yMin ? bottom : bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    /**
     * When data is null this draws at most the border, unlike MPAndroidChart, which writes its
     * no-data text; it also never draws y-axis labels, axis lines, the grid background or the
     * right axis, and ignores scaleEnabled.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float labelHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? Utils.convertDpToPixel(16f) : 0f;
        left = getPaddingLeft() + Utils.convertDpToPixel(4f);
        right = getWidth() - getPaddingRight() - Utils.convertDpToPixel(4f);
        top = getPaddingTop() + Utils.convertDpToPixel(4f);
        bottom = getHeight() - getPaddingBottom() - labelHeight;
        if (right <= left || bottom <= top) {
            return;
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(Utils.convertDpToPixel(borderWidth));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (data == null) {
            return;
        }
        BarData bars = data.getBarData();
        float halfBar = bars != null ? bars.getBarWidth() / 2f : 0f;
        xMin = data.getXMin() - Math.max(halfBar, 0.5f);
        xMax = data.getXMax() + Math.max(halfBar, 0.5f);
        float low = Math.min(0f, data.getYMin());
        float high = Math.max(0f, data.getYMax());
        float range = high - low == 0f ? 1f : high - low;
        // Every data set is scaled against the left axis's spacing here, whereas MPAndroidChart
        // lets each set follow its own left or right axis dependency.
        yMin = low - range * axisLeft.getSpaceBottom() / 100f;
        yMax = high + range * axisLeft.getSpaceTop() / 100f;

        if (axisLeft.isDrawZeroLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(axisLeft.getZeroLineColor());
            paint.setStrokeWidth(axisLeft.getZeroLineWidth());
            canvas.drawLine(left, py(0f), right, py(0f), paint);
        }
        if (bars != null) {
            drawBars(canvas, bars);
        }
        LineData lines = data.getLineData();
        if (lines != null) {
            for (LineDataSet set : lines.getDataSets()) {
                drawLine(canvas, set);
            }
        }
        if (labelHeight > 0f) {
            drawXLabels(canvas, labelHeight);
        }
    }

    private void drawBars(Canvas canvas, BarData bars) {
        float half = bars.getBarWidth() / 2f;
        textPaint.setTypeface(bars.getValueTypeface());
        textPaint.setColor(bars.getValueTextColor());
        for (BarDataSet set : bars.getDataSets()) {
            paint.setStyle(Paint.Style.FILL);
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                paint.setColor(set.getColor(i));
                float zero = py(0f);
                float value = py(e.getY());
                canvas.drawRect(px(e.getX() - half), Math.min(zero, value), px(e.getX() + half), Math.max(zero, value), paint);
                if (set.isDrawValuesEnabled()) {
                    textPaint.setTextSize(set.getValueTextSize() * 0.6f);
                    String text = bars.getValueFormatter() != null
                            ? bars.getValueFormatter().getFormattedValue(e.getY()) : String.valueOf(e.getY());
                    canvas.drawText(text, px(e.getX()), Math.min(zero, value) - Utils.convertDpToPixel(2f), textPaint);
                }
            }
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (i == 0) {
                path.moveTo(px(e.getX()), py(e.getY()));
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER || set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                Entry prev = entries.get(i - 1);
                float mid = (px(prev.getX()) + px(e.getX())) / 2f;
                path.cubicTo(mid, py(prev.getY()), mid, py(e.getY()), px(e.getX()), py(e.getY()));
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                path.lineTo(px(e.getX()), py(entries.get(i - 1).getY()));
                path.lineTo(px(e.getX()), py(e.getY()));
            } else {
                path.lineTo(px(e.getX()), py(e.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px(entries.get(entries.size() - 1).getX()), py(0f));
            fill.lineTo(px(entries.get(0).getX()), py(0f));
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }
        if (set.getLineWidth() > 0f && Color.alpha(set.getColor()) > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            canvas.drawPath(path, paint);
        }
        if (set.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            for (Entry e : entries) {
                // Circles always use a fixed 3 dp radius and the line colour, ignoring the circle
                // radius and circle colours a data set can carry in MPAndroidChart.
                canvas.drawCircle(px(e.getX()), py(e.getY()), Utils.convertDpToPixel(3f), paint);
            }
        }
    }

    private void drawXLabels(Canvas canvas, float labelHeight) {
        textPaint.setTypeface(xAxis.getTypeface());
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextSize(Utils.convertDpToPixel(10f));
        float first = (float) Math.ceil(xMin);
        float last = (float) Math.floor(xMax);
        float span = last - first;
        float step = Math.max(xAxis.isGranularityEnabled() ? xAxis.getGranularity() : 0f,
                (float) Math.ceil(span / Math.max(1, xAxis.getLabelCount() - 1)));
        if (step <= 0f) {
            step = 1f;
        }
        for (float x = first; x <= last; x += step) {
            canvas.drawText(xAxis.getFormattedLabel(x), px(x), bottom + labelHeight * 0.8f, textPaint);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(xAxis.getGridColor());
                paint.setStrokeWidth(1f);
                canvas.drawLine(px(x), top, px(x), bottom, paint);
            }
        }
    }
}
