/*
 * Static factories create this binding from the celebration layout with the default
 * DataBindingComponent, either by inflating the layout or by binding an already inflated view. The
 * constructor only stores the view references it is given; alphaState is assigned only through a
 * subclass's setAlphaState.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import nl.dionsegijn.konfetti.KonfettiView;

import app.factory.MarginConfig;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the celebration screen views, including a nested AppBarBinding. Subclasses implement
 * setAlphaState().
 */
public abstract class CelebrationBinding extends ViewDataBinding {

    public static final int UNSET;
    public MarginConfig alphaState;
    public final AppBarBinding appBarHolder;
    public final ConstraintLayout content;
    public final AppCompatImageView settingNavButton;
    public final CoordinatorLayout coordinatorLayout;
    public final KonfettiView item;
    public final View shadow;
    public final NestedScrollView scrollView;
    public final AppCompatTextView message;

    static {
        UNSET = 0;
    }

    public CelebrationBinding(DataBindingComponent bindingComponent, View root, AppBarBinding appBarHeader, ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, CoordinatorLayout coordinatorLayout, KonfettiView konfettiView, View shadow, NestedScrollView nestedScrollView, AppCompatTextView appCompatTextView) {
        // The 1 reserves one observed local field slot in ViewDataBinding, unlike the other
        // bindings here, which pass 0.
        super(bindingComponent, root, 1);
        this.appBarHolder = appBarHeader;
        this.content = constraintLayout;
        this.settingNavButton = appCompatImageView;
        this.coordinatorLayout = coordinatorLayout;
        this.item = konfettiView;
        this.shadow = shadow;
        this.scrollView = nestedScrollView;
        this.message = appCompatTextView;
    }

    public abstract void setAlphaState(MarginConfig alphaState);

    /**
     * With attachToRoot false, root only supplies layout parameters and the inflated tree is not
     * added to it.
     */
    public static CelebrationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<CelebrationBinding>inflateInternal(inflater, R.layout.celebration, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CelebrationBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the returned root view is detached and has no parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    public static CelebrationBinding bind(View view) {
        // The cast requires view to come from the celebration layout.
        return (CelebrationBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.celebration);
    }
}
