/*
 * Base for bindings of a subtitle row: it keeps the row's ConstraintLayout and title text view as
 * final fields, plus the SubtitleModel a subclass reads when it rebinds.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import app.ui.SubtitleModel;

public abstract class BaseSubtitleBinding extends ViewDataBinding {

    public static final int DEFAULT_ID = 0;

    public final ConstraintLayout container;
    public final AppCompatTextView titleView;

    /**
     * Writing this field alone schedules no rebind; a subclass picks it up only on its next
     * executeBindings pass.
     */
    public SubtitleModel item;

    public BaseSubtitleBinding(
            DataBindingComponent bindingComponent,
            View root,
            ConstraintLayout container,
            AppCompatTextView titleView) {
        // Passes DEFAULT_ID, which is 0, as the first argument to ViewDataBinding.
        super(bindingComponent, root, DEFAULT_ID);
        this.container = container;
        this.titleView = titleView;
    }
}
