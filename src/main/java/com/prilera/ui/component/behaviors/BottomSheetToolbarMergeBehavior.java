/*
 * Bottom sheet behavior that also moves the sheet with a header view. The sheet depends on a
 * ConstraintLayout whose id is header, and whenever the header changes, the sheet is shifted by
 * the header's translation minus its height, capped at 0 so it only ever moves up. Example: header
 * height 100 at translation 0 gives -100; at translation 150 it gives 0.
 */
package com.prilera.ui.component.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.prilera.R;

public final class BottomSheetToolbarMergeBehavior<V extends View> extends BottomSheetBehavior<V> {

    public BottomSheetToolbarMergeBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Both the type and the id must match, so another view with that id is ignored.
        return dependency instanceof ConstraintLayout
                && dependency.getId() == R.id.header;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        child.setTranslationY(Math.min(0.0F, dependency.getTranslationY() - dependency.getHeight()));
        return true;
    }
}
