package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout/heading_editor_fragment.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class HeadingEditorFragmentBindingImpl extends NoVariableBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final androidx.constraintlayout.widget.ConstraintLayout actionsLayout;
    public final androidx.appcompat.widget.AppCompatEditText nameInput;
    public final android.widget.FrameLayout layout;

    public HeadingEditorFragmentBindingImpl(DataBindingComponent bindingComponent, View root, androidx.constraintlayout.widget.ConstraintLayout actionsLayout, androidx.appcompat.widget.AppCompatEditText nameInput, android.widget.FrameLayout layout) {
        super(bindingComponent, root);
        this.actionsLayout = actionsLayout;
        this.nameInput = nameInput;
        this.layout = layout;
    }
}
