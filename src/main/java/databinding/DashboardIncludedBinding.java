package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of a layout that the module mapper finds included in a larger one; the outer
 * binding holds it and runs it along with its own.
 */
public abstract class DashboardIncludedBinding extends ViewDataBinding {
    protected DashboardIncludedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
