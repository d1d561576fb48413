package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The concrete binding of layout/heading_editor_fragment.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class HeadingEditorFragmentBindingImpl extends ViewDataBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final androidx.constraintlayout.widget.ConstraintLayout actionsLayout;
    public final androidx.appcompat.widget.AppCompatEditText nameInput;
    public final android.widget.FrameLayout layout;
    /** Bit 0x1 asks for a full bind; the mapper sets every bit before the first invalidateAll. */
    public long dirtyFlags;

    public HeadingEditorFragmentBindingImpl(DataBindingComponent bindingComponent, View root, androidx.constraintlayout.widget.ConstraintLayout actionsLayout, androidx.appcompat.widget.AppCompatEditText nameInput, android.widget.FrameLayout layout) {
        super(bindingComponent, root, 0);
        this.actionsLayout = actionsLayout;
        this.nameInput = nameInput;
        this.layout = layout;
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
