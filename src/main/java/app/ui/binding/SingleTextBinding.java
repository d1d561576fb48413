package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import binding.BindingBase;
import binding.BindingComponent;

/**
 * Base for a binding that holds a single text view.
 */
public abstract class SingleTextBinding
        extends BindingBase {


    public SingleTextBinding(BindingComponent binding, View root, AppCompatTextView text) {
        // Passes 0; only the bindings that hold a nested binding pass 1.
        super(0, root, binding);
        this.text = text;
    }

    public static final int NONE = 0;

    
    public final AppCompatTextView text;

}
