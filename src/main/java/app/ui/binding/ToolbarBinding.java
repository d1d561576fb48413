/*
 * Serves as the abstract base for the welcome_fragment layout's binding. It holds twelve view
 * references, including an included ProgressOnlyBinding, and the MarginConfig state that a
 * subclass applies. Unlike the other bindings here, it tells the base class to track one
 * observable field. inflate and bind reach the concrete class through the data binding library
 * with the default component.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import app.factory.MarginConfig;
import com.prilera.core.ui.component.fonttextview.FontTextView;

public abstract class ToolbarBinding extends ViewDataBinding {
	public static final int FLAGS_NONE;
	/**
	 * Public and without a setter here; a subclass's executeBindings reads its margin.
	 */
	public MarginConfig toolbarState;
	public final AppCompatTextView titleText;
	public final ConstraintLayout toolbarLayout;
	/**
	 * The child binding of an included layout; the subclass invalidates it together with itself
	 * and runs its pending bindings within its own pass.
	 */
	public final ProgressOnlyBinding actionHandler;
	public final AppCompatImageView logoImage;
	public final AppCompatTextView subtitleText;
	public final FrameLayout contentFrame;
	public final AppCompatTextView menuText;
	public final AppCompatImageButton firstButton;
	public final AppCompatImageButton secondButton;
	public final AppCompatImageButton thirdButton;
	public final AppCompatImageButton fourthButton;
	public final FontTextView fontLabel;

	static {
		FLAGS_NONE = 0;
	}

	public ToolbarBinding(DataBindingComponent component, final View view, final AppCompatTextView titleText, final ConstraintLayout toolbarLayout, final ProgressOnlyBinding actionHandler, final AppCompatImageView logoImage, final AppCompatTextView subtitleText, final FrameLayout contentFrame, final AppCompatTextView menuText, final AppCompatImageButton firstButton, final AppCompatImageButton secondButton, final AppCompatImageButton thirdButton, final AppCompatImageButton fourthButton, final FontTextView fontLabel) {
		// Passes 1 as the number of observable fields, where the other bindings pass 0.
		super(component, view, 1);
		this.titleText = titleText;
		this.toolbarLayout = toolbarLayout;
		this.actionHandler = actionHandler;
		this.logoImage = logoImage;
		this.subtitleText = subtitleText;
		this.contentFrame = contentFrame;
		this.menuText = menuText;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.thirdButton = thirdButton;
		this.fourthButton = fourthButton;
		this.fontLabel = fontLabel;
	}

    public static ToolbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the welcome_fragment layout id; the library handles root and attachToRoot.
        return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.welcome_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarBinding bind(View view) {
        // The view must be the root of a welcome_fragment layout, or the cast fails.
        return (ToolbarBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.welcome_fragment);
    }
}
