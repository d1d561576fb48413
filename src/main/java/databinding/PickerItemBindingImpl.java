package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The concrete binding of layout/days_picker_item.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class PickerItemBindingImpl extends ViewDataBinding {

    public final com.prilera.core.ui.component.fonttextview.FontTextView text;
    /** 0 for the days item, 1 for hours, 2 for minutes: the mapper tells the three layouts apart. */
    public final int kind;
    /** Bit 0x1 asks for a full bind; the mapper sets every bit before the first invalidateAll. */
    public long dirtyFlags;

    public PickerItemBindingImpl(DataBindingComponent bindingComponent, View root, com.prilera.core.ui.component.fonttextview.FontTextView text, int kind) {
        super(bindingComponent, root, 0);
        this.text = text;
        this.kind = kind;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }
}
