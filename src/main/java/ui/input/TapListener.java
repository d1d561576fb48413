/*
 * Gesture listener that reports every single tap-up as handled by returning true; the other
 * callbacks keep the base defaults.
 */
package ui.input;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TapListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }
}
