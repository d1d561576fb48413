/*
 * Abstract binding that only exposes a root LinearLayout as container and reserves no observable
 * field slots; ItemRowBinding2 extends it.
 */
package app.ui.binding;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseLinearBinding extends ViewDataBinding {
    public static final int headerFlag;

    public final LinearLayout container;

    public BaseLinearBinding(DataBindingComponent component, View view, LinearLayout layout) {
        super(component, view, 0);
        this.container = layout;
    }

    static {
        headerFlag = 0;
    }
}
