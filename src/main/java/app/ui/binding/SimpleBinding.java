package app.ui.binding;

import android.view.View;

import binding.BindingBase;

/**
 * Base for bindings with no bound data; its arguments go to the base unchanged.
 */
public abstract class SimpleBinding
        extends BindingBase  {

    public SimpleBinding(int localFieldCount, View root, Object binding) {
        super(localFieldCount, root, binding);
    }

}
