package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.bindingcore.BindingBase;
import app.bindingcore.BindingComponent;
import app.model.BindingModel;

/**
 * Base for a binding with a root layout and a title text. titleState is read by the subclass when
 * bindings execute.
 */
public abstract class TitleBinding extends BindingBase {
	public static final int FLAGS_NONE;
	public BindingModel titleState;
	public final ConstraintLayout rootLayout;
	public final AppCompatTextView titleText;

	static {
		FLAGS_NONE = 0;
	}

	public TitleBinding(BindingComponent component, final View view, final ConstraintLayout rootLayout, final AppCompatTextView titleText) {
		super(0, view, component);
		this.rootLayout = rootLayout;
		this.titleText = titleText;
	}
}
