/*
 * Abstract base that holds a title layout's root ConstraintLayout and title text, plus the public
 * BindingModel that a subclass's executeBindings reads; it tracks no observable fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import model.BindingModel;

public abstract class TitleBinding extends ViewDataBinding {
	public static final int FLAGS_NONE;
	public BindingModel titleState;
	public final ConstraintLayout rootLayout;
	public final AppCompatTextView titleText;

	static {
		FLAGS_NONE = 0;
	}

	public TitleBinding(DataBindingComponent component, final View view, final ConstraintLayout rootLayout, final AppCompatTextView titleText) {
		super(component, view, 0);
		this.rootLayout = rootLayout;
		this.titleText = titleText;
	}
}
