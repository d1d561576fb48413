/*
 * Base class for the header item data binding; it keeps the ConstraintLayout container so
 * subclasses can reach it.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the header item binding: holds its container.
 */
public abstract class HeaderItemBase extends ViewDataBinding {
    public final ConstraintLayout container;

    public HeaderItemBase(DataBindingComponent bindingComponent, View root, ConstraintLayout container) {
        // A zero count tells ViewDataBinding that this binding observes no local fields.
        super(bindingComponent, root, 0);
        this.container = container;
    }
}
