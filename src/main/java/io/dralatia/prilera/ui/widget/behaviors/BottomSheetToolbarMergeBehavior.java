/*
 * Moves a bottom sheet up with the header above it. CoordinatorLayout calls layoutDependsOn to
 * pick out the ConstraintLayout whose id is header, then calls onDependentViewChanged each time
 * that header moves, and that call shifts the sheet.
 */
package io.dralatia.prilera.ui.widget.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.dralatia.prilera.R;

public final class BottomSheetToolbarMergeBehavior<V extends View> extends BottomSheetBehavior<V> {

	public BottomSheetToolbarMergeBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		return dependency instanceof ConstraintLayout && dependency.getId() == R.id.header;
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
		// For example, with a header height of 200 and a translationY of 50, the sheet moves to
		// -150. With a translationY of 250 the result would be 50, so min clamps it to 0 and the
		// sheet is never pushed down.
		child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
		return true;
	}
}
