/*
 * Abstract binding for an editable list layout that holds its root, list, container frame, edit
 * text and shadow views, plus a MarginConfig state. setMarginConfig stores the state and calls
 * invalidateAll, which a concrete subclass implements to schedule a rebind. Static factories
 * inflate the editable_list layout or bind an existing view of it.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilera.core.ui.component.recyclerview.RecyclerView;

import app.factory.MarginConfig;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class EditableListBinding extends ViewDataBinding {

    public static final int UNSET;
    /**
     * Read by the subclass's executeBindings; set it through setMarginConfig so that a rebind
     * follows.
     */
    public MarginConfig itemState;
    public final ConstraintLayout rootLayout;
    public final RecyclerView list;
    public final FrameLayout frameContainer;
    public final AppCompatEditText editText;
    public final View shadow;

    public MarginConfig getMarginConfig() {
        return itemState;
    }

    // Stores the margins and asks for a rebind, like a generated variable setter.
    public void setMarginConfig(MarginConfig marginConfig) {
        this.itemState = marginConfig;
        // A full invalidate rather than a single dirty bit, so every bound value is recomputed
        // from the new config.
        invalidateAll();
    }

    // The list is the view callers know as recyclerView, and the edit text as searchText.
    public RecyclerView getRecyclerView() {
        // Returns the same object as the list field; the two names are interchangeable.
        return list;
    }

    public AppCompatEditText getSearchText() {
        return editText;
    }

    static {
        UNSET = 0;
    }

    public EditableListBinding(DataBindingComponent bindingComponent, View root, ConstraintLayout rootLayout, RecyclerView recyclerView, FrameLayout frameContainer, AppCompatEditText editText, View shadow) {
        // The 0 tells ViewDataBinding that no local fields are observed.
        super(bindingComponent, root, 0);
        this.rootLayout = rootLayout;
        this.list = recyclerView;
        this.frameContainer = frameContainer;
        this.editText = editText;
        this.shadow = shadow;
    }

    public static EditableListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<EditableListBinding>inflateInternal(inflater, R.layout.editable_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static EditableListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EditableListBinding bind(View view) {
        return (EditableListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.editable_list);
    }
}
