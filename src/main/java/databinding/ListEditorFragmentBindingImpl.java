/*
 * Keeps the ten views of the list editor as public final fields, passing the binding component and
 * root view up to NoVariableBinding; it finds no views itself, so each arrives already resolved
 * from the constructor's caller.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout/list_editor_fragment.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class ListEditorFragmentBindingImpl extends NoVariableBinding {
    /**
     * Static, so one map is shared by every instance; this class puts no entries into it.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final com.prilera.core.ui.component.actiontoolbar.ActionToolbar actionToolbar;
    public final androidx.constraintlayout.widget.ConstraintLayout actionsLayout;
    public final androidx.appcompat.widget.AppCompatTextView deadlineText;
    public final androidx.appcompat.widget.AppCompatTextView doDateText;
    public final androidx.appcompat.widget.AppCompatTextView groupText;
    public final com.prilera.core.ui.component.iconview.IconBadgeView iconBadge;
    public final androidx.appcompat.widget.AppCompatEditText nameInput;
    public final androidx.appcompat.widget.AppCompatEditText notesInput;
    public final android.widget.FrameLayout layout;
    public final com.hootsuite.nachos.NachoTextView tagsInput;

    /**
     * Parameters follow field order; several share a type, such as the two AppCompatEditText
     * inputs and the three AppCompatTextView fields, so a swapped argument still compiles.
     */
    public ListEditorFragmentBindingImpl(DataBindingComponent bindingComponent, View root, com.prilera.core.ui.component.actiontoolbar.ActionToolbar actionToolbar, androidx.constraintlayout.widget.ConstraintLayout actionsLayout, androidx.appcompat.widget.AppCompatTextView deadlineText, androidx.appcompat.widget.AppCompatTextView doDateText, androidx.appcompat.widget.AppCompatTextView groupText, com.prilera.core.ui.component.iconview.IconBadgeView iconBadge, androidx.appcompat.widget.AppCompatEditText nameInput, androidx.appcompat.widget.AppCompatEditText notesInput, android.widget.FrameLayout layout, com.hootsuite.nachos.NachoTextView tagsInput) {
        // root goes only to the superclass, while layout is kept here as its own field; nothing in
        // this class checks whether they are the same view.
        super(bindingComponent, root);
        this.actionToolbar = actionToolbar;
        this.actionsLayout = actionsLayout;
        this.deadlineText = deadlineText;
        this.doDateText = doDateText;
        this.groupText = groupText;
        this.iconBadge = iconBadge;
        this.nameInput = nameInput;
        this.notesInput = notesInput;
        this.layout = layout;
        this.tagsInput = tagsInput;
    }
}
