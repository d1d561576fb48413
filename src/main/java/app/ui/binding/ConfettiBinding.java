/*
 * Declares the abstract data-binding holder for the get_subscribed_activity layout. The
 * constructor keeps a reference to each bound view, including the AppBarBinding of an included
 * layout. The static inflate and bind methods create or attach an instance through the default
 * DataBindingComponent and leave the actual bind work to a concrete subclass.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.factory.MarginConfig;
import nl.dionsegijn.konfetti.KonfettiView;

public abstract class ConfettiBinding extends ViewDataBinding {

    public final KonfettiView confettiView;
    public final CoordinatorLayout coordinatorLayout;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleView;
    public final NestedScrollView scrollView;
    public final AppBarBinding contentInclude;
    /**
     * viewModel is the only field that is not final. The constructor does not set it, so it stays
     * null until something assigns it.
     */
    public MarginConfig viewModel;
    public static final int defaultValue = 0;

    public ConfettiBinding(DataBindingComponent bindingComponent, View root,
            AppBarBinding contentInclude,
            ConstraintLayout rootLayout,
            AppCompatImageView iconView,
            KonfettiView confettiView,
            CoordinatorLayout coordinatorLayout,
            NestedScrollView scrollView,
            AppCompatTextView titleView) {
        // The last argument tells ViewDataBinding how many local observable fields this binding
        // tracks, here 1.
        super(bindingComponent, root, 1);
        this.contentInclude = contentInclude;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.confettiView = confettiView;
        this.coordinatorLayout = coordinatorLayout;
        this.scrollView = scrollView;
        this.titleView = titleView;
    }

    public static ConfettiBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passing null for root with attachToRoot false makes the caller responsible for adding
        // the inflated view to a parent.
        return ViewDataBinding.<ConfettiBinding>inflateInternal(inflater, R.layout.get_subscribed_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ConfettiBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConfettiBinding bind(View view) {
        // The cast assumes the view was inflated from get_subscribed_activity, so the returned
        // binding matches this class.
        return (ConfettiBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.get_subscribed_activity);
    }
}
