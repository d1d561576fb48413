/*
 * Lifts any view it is attached to so that a showing Snackbar does not cover it. CoordinatorLayout
 * reports the Snackbar's moves, and each move recomputes the view's offset.
 */
package io.dralatia.prilera.ui.widget.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public final class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {

	public MoveUpwardBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		return  dependency instanceof Snackbar.SnackbarLayout;
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
		// For example, a Snackbar 120 tall at a translationY of 0 lifts the view by 120. As the
		// Snackbar slides out, the offset shrinks and is capped at 0.
		child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
		return true;
	}
}
