/*
 * Abstract binding that exposes one AppCompatTextView, stored once at construction.
 * ViewDataBinding tracks no observable local fields for it.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public abstract class SingleTextBinding
        extends ViewDataBinding {


    public SingleTextBinding(DataBindingComponent binding, View root, AppCompatTextView text) {
        super(binding, root, 0);
        this.text = text;
    }

    public static final int NONE = 0;

    
    public final AppCompatTextView text;

}
