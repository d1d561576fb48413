// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here.
// Only the members the app calls; written from the callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/** Draws the entries of its data set as slices of a ring. */
public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Percent of the radius. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    /**
     * This stub never draws the translucent circle around the hole that MPAndroidChart shows by
     * default, nor any center text, and the chart cannot be rotated by touch.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float sum = 0f;
        for (PieEntry e : entries) {
            sum += Math.max(0f, e.getValue());
        }
        if (sum <= 0f || Float.isNaN(sum)) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float hole = radius * holeRadius / 100f;
        // Each slice is a ring segment from the hole's edge to the outer edge, so the hole stays
        // empty whatever its colour.
        float ringWidth = Math.max(1f, radius - hole);
        float ringRadius = hole + ringWidth / 2f;
        oval.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        float angle = 270f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        for (int i = 0; i < entries.size(); i++) {
            float value = Math.max(0f, entries.get(i).getValue());
            if (Float.isNaN(value)) {
                continue;
            }
            float sweep = value / sum * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, false, paint);
            angle += sweep;
        }
        if (Color.alpha(holeColor) != 0 && hole > 0f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, hole, paint);
        }
        if (!set.isDrawValuesEnabled() && !drawEntryLabels) {
            return;
        }
        textPaint.setTypeface(data.getValueTypeface());
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(set.getValueTextSize());
        float labelRadius = (radius + hole) / 2f;
        angle = 270f;
        for (PieEntry e : entries) {
            float value = Math.max(0f, e.getValue());
            if (Float.isNaN(value)) {
                continue;
            }
            float sweep = value / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) Math.cos(mid) * labelRadius;
            float y = cy + (float) Math.sin(mid) * labelRadius;
            float shown = usePercentValues ? value / sum * 100f : value;
            if (set.isDrawValuesEnabled() && value > 0f) {
                String text = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown);
                canvas.drawText(text, x, y, textPaint);
            }
            if (drawEntryLabels && e.getLabel() != null) {
                // Entry labels take the value text's colour, typeface and size here, whereas
                // MPAndroidChart styles them with its own entry-label settings.
                canvas.drawText(e.getLabel(), x, y + textPaint.getTextSize(), textPaint);
            }
            angle += sweep;
        }
    }
}
