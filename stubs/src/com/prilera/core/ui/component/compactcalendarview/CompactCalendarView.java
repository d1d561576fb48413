package com.prilera.core.ui.component.compactcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.event.CalendarEvent;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the compact month calendar view (CompactCalendarView, from
 * com.github.sundeepk.compactcalendarview, kept by the app under this package), which no registry
 * serves. It draws one month: a row of weekday names and the days in weeks, today and the picked
 * day marked, and a dot in its color under each day that has events. A tap on a day reports it to
 * the listener; a horizontal swipe shows the previous or next month and reports that month's first day.
 */
public class CompactCalendarView extends View {

    /** Told the day tapped and the first day of a month scrolled to. */
    public interface Listener {
        void onDayClick(LocalDate date);

        void onMonthScroll(LocalDate firstDayOfMonth);
    }

    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private Listener listener;
    private boolean threeLetters;
    /** java.util.Calendar day constant: 1 = Sunday … 7 = Saturday. */
    private int firstDayOfWeek = 2;
    private LocalDate month = LocalDate.now().withDayOfMonth(1);
    private LocalDate selected;
    private List<CalendarEvent> events = new ArrayList<>();

    public CompactCalendarView(Context context) {
        this(context, null);
    }

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LocalDate day = dayAt(e.getX(), e.getY());
                if (day == null) return false;
                selected = day;
                invalidate();
                if (listener != null) listener.onDayClick(day);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) < Math.abs(velocityY)) return false;
                showMonth(month.plusMonths(velocityX < 0 ? 1 : -1));
                if (listener != null) listener.onMonthScroll(month);
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setUseThreeLetterAbbreviation(boolean use) {
        threeLetters = use;
        invalidate();
    }

    public void setFirstDayOfWeek(int calendarDay) {
        firstDayOfWeek = calendarDay;
        invalidate();
    }

    /** Shows the month of the date and marks the date as picked. */
    public void setCurrentDate(LocalDate date) {
        selected = date;
        showMonth(date.withDayOfMonth(1));
    }

    public void setEvents(List<CalendarEvent> events) {
        this.events = new ArrayList<>(events);
        invalidate();
    }

    private void showMonth(LocalDate first) {
        month = first;
        invalidate();
    }

    private DayOfWeek firstDay() {
        // Calendar constants run Sunday = 1 … Saturday = 7; DayOfWeek runs Monday = 1 … Sunday = 7.
        return DayOfWeek.of(firstDayOfWeek == 1 ? 7 : firstDayOfWeek - 1);
    }

    /** The day drawn in the first cell: the month's first day moved back to the week's first day. */
    private LocalDate gridStart() {
        int back = (month.getDayOfWeek().getValue() - firstDay().getValue() + 7) % 7;
        return month.minusDays(back);
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        return getHeight() / 7f;
    }

    private LocalDate dayAt(float x, float y) {
        int row = (int) (y / cellHeight()) - 1;
        int column = (int) (x / cellWidth());
        if (row < 0 || row > 5 || column < 0 || column > 6) return null;
        LocalDate day = gridStart().plusDays(row * 7L + column);
        return day.getMonth() == month.getMonth() ? day : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (text.getTextSize() * 2.5f * 7);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = cellWidth();
        float h = cellHeight();
        float baseline = (h - text.descent() - text.ascent()) / 2;
        text.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            String name = firstDay().plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault());
            if (!threeLetters && name.length() > 1) name = name.substring(0, 1);
            canvas.drawText(name, w * i + w / 2, baseline, text);
        }
        LocalDate today = LocalDate.now();
        LocalDate day = gridStart();
        for (int cell = 0; cell < 42; cell++, day = day.plusDays(1)) {
            if (day.getMonth() != month.getMonth()) continue;
            float cx = w * (cell % 7) + w / 2;
            float top = h * (cell / 7 + 1);
            float radius = Math.min(w, h) * 0.4f;
            if (day.equals(selected) || day.equals(today)) {
                mark.setColor(day.equals(selected) ? Color.rgb(0x21, 0x96, 0xF3) : Color.LTGRAY);
                canvas.drawCircle(cx, top + h / 2, radius, mark);
            }
            text.setColor(day.equals(selected) ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(day.getDayOfMonth()), cx, top + baseline, text);
            int dots = 0;
            for (CalendarEvent event : events) {
                LocalDate at = Instant.ofEpochMilli(event.getDateTime()).atZone(ZoneId.systemDefault()).toLocalDate();
                if (!at.equals(day) || dots == 3) continue;
                mark.setColor(event.getColor());
                canvas.drawCircle(cx + (dots - 1) * radius * 0.4f, top + h * 0.9f, radius * 0.12f, mark);
                dots++;
            }
        }
    }
}
