/*
 * Frame layout built with the timeZonePickerStyle theme attribute as its default style, then
 * handed its context through setup once construction finishes.
 */
package io.dralatia.prilera.ui.widget.timezonepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.dralatia.prilera.R;

public final class NewTimeZonePicker extends FrameLayout {
    public NewTimeZonePicker(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.timeZonePickerStyle);
        setup(context);
    }

    private void setup(Context context) {
    }
}
