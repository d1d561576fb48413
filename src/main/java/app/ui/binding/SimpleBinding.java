/*
 * Base for bindings that declare no typed view fields. It reorders its arguments into
 * ViewDataBinding's constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleBinding
        extends ViewDataBinding  {

    public SimpleBinding(int localFieldCount, View root, Object binding) {
        super(binding, root, localFieldCount);
    }

}
