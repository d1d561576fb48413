package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The concrete binding of layout/color_picker_fragment.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class ColorPickerFragmentBindingImpl extends ViewDataBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final androidx.viewpager.widget.ViewPager pager;
    public final me.relex.circleindicator.CircleIndicator indicator;
    public final androidx.constraintlayout.widget.ConstraintLayout layout;
    /** Bit 0x1 asks for a full bind; the mapper sets every bit before the first invalidateAll. */
    public long dirtyFlags;

    public ColorPickerFragmentBindingImpl(DataBindingComponent bindingComponent, View root, androidx.viewpager.widget.ViewPager pager, me.relex.circleindicator.CircleIndicator indicator, androidx.constraintlayout.widget.ConstraintLayout layout) {
        super(bindingComponent, root, 0);
        this.pager = pager;
        this.indicator = indicator;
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
