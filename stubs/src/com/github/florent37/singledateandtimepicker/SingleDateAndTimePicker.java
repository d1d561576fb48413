package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the singledateandtimepicker library's wheel picker
 * (com.github.florent37.singledateandtimepicker), which no registry serves. It shows an hour wheel,
 * a minute wheel and, in 12-hour mode, an AM/PM wheel; the date part is today. Every wheel change
 * reports the picked moment to the listeners.
 */
public class SingleDateAndTimePicker extends LinearLayout {

    /** Told the picked moment and its text each time a wheel moves. */
    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    private final NumberPicker hours;
    private final NumberPicker minutes;
    private final NumberPicker amPm;
    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    private boolean isAmPm;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hours = new NumberPicker(context);
        minutes = new NumberPicker(context);
        amPm = new NumberPicker(context);
        minutes.setMinValue(0);
        minutes.setMaxValue(59);
        minutes.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
        amPm.setMinValue(0);
        amPm.setMaxValue(1);
        amPm.setDisplayedValues(new String[]{"AM", "PM"});
        addView(hours);
        addView(minutes);
        addView(amPm);
        NumberPicker.OnValueChangeListener changed = (picker, oldValue, newValue) -> notifyChanged();
        hours.setOnValueChangedListener(changed);
        minutes.setOnValueChangedListener(changed);
        amPm.setOnValueChangedListener(changed);
        setIsAmPm(false);
        setDefaultDate(new Date());
    }

    /** 12-hour wheels with AM/PM when true, 24-hour wheels otherwise; the picked time is kept. */
    public void setIsAmPm(boolean isAmPm) {
        int hourOfDay = getHourOfDay();
        this.isAmPm = isAmPm;
        hours.setMinValue(isAmPm ? 1 : 0);
        hours.setMaxValue(isAmPm ? 12 : 23);
        amPm.setVisibility(isAmPm ? VISIBLE : GONE);
        setHourOfDay(hourOfDay);
    }

    public void setTypeface(Typeface typeface) {
        // The platform wheels draw with the theme's font; the typeface is accepted for the callers.
    }

    public void setSelectedTextColor(int color) {
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            hours.setTextColor(color);
            minutes.setTextColor(color);
            amPm.setTextColor(color);
        }
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    /** Moves the wheels to the time of day of [date], without telling the listeners. */
    public void setDefaultDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setHourOfDay(calendar.get(Calendar.HOUR_OF_DAY));
        minutes.setValue(calendar.get(Calendar.MINUTE));
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, getHourOfDay());
        calendar.set(Calendar.MINUTE, minutes.getValue());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private int getHourOfDay() {
        if (!isAmPm) {
            return hours.getValue();
        }
        // 12 AM is midnight and 12 PM is noon.
        return hours.getValue() % 12 + (amPm.getValue() == 1 ? 12 : 0);
    }

    private void setHourOfDay(int hourOfDay) {
        if (isAmPm) {
            int hour = hourOfDay % 12;
            hours.setValue(hour == 0 ? 12 : hour);
            amPm.setValue(hourOfDay >= 12 ? 1 : 0);
        } else {
            hours.setValue(hourOfDay);
        }
    }

    private void notifyChanged() {
        Date date = getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String displayed = String.format(Locale.getDefault(), "%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        for (OnDateChangedListener listener : listeners) {
            listener.onDateChanged(displayed, date);
        }
    }
}
