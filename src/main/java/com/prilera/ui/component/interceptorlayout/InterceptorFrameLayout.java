/*
 * A frame layout that, while enabled, consumes every touch and generic motion event so its
 * children receive none. It starts disabled and then passes events on like an ordinary
 * FrameLayout.
 */
package com.prilera.ui.component.interceptorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class InterceptorFrameLayout extends FrameLayout {

    public InterceptorFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // It starts disabled so that touches pass through until a caller enables blocking.
        setEnabled(false);
    }

    @Override
    public final boolean dispatchGenericMotionEvent(@NonNull MotionEvent event) {
        return isEnabled() || super.dispatchGenericMotionEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        // Returning true while enabled takes the gesture from the children, and onTouchEvent then
        // consumes it.
        return isEnabled();
    }

    @Override
    public final boolean onTouchEvent(@NonNull MotionEvent event) {
        return isEnabled() || super.onTouchEvent(event);
    }
}
