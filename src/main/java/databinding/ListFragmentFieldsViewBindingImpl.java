package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The concrete binding of layout/list_fragment_fields_view.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class ListFragmentFieldsViewBindingImpl extends ViewDataBinding {

    public final android.widget.LinearLayout layout;
    public final androidx.appcompat.widget.AppCompatTextView deadlineText;
    public final androidx.appcompat.widget.AppCompatTextView doDateText;
    public final androidx.appcompat.widget.AppCompatTextView groupText;
    /** Bit 0x1 asks for a full bind; the mapper sets every bit before the first invalidateAll. */
    public long dirtyFlags;

    public ListFragmentFieldsViewBindingImpl(DataBindingComponent bindingComponent, View root, android.widget.LinearLayout layout, androidx.appcompat.widget.AppCompatTextView deadlineText, androidx.appcompat.widget.AppCompatTextView doDateText, androidx.appcompat.widget.AppCompatTextView groupText) {
        super(bindingComponent, root, 0);
        this.layout = layout;
        this.deadlineText = deadlineText;
        this.doDateText = doDateText;
        this.groupText = groupText;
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
