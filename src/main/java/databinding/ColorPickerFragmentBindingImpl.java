package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout/color_picker_fragment.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class ColorPickerFragmentBindingImpl extends NoVariableBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final androidx.viewpager.widget.ViewPager pager;
    public final me.relex.circleindicator.CircleIndicator indicator;
    public final androidx.constraintlayout.widget.ConstraintLayout layout;

    public ColorPickerFragmentBindingImpl(DataBindingComponent bindingComponent, View root, androidx.viewpager.widget.ViewPager pager, me.relex.circleindicator.CircleIndicator indicator, androidx.constraintlayout.widget.ConstraintLayout layout) {
        super(bindingComponent, root);
        this.pager = pager;
        this.indicator = indicator;
        this.layout = layout;
    }
}
