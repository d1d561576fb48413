/*
 * Static helpers create this binding from the list_header layout with the default
 * DataBindingComponent, either by inflating the layout or by binding an existing view. The
 * constructor only records the three header views.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import bindings.ListHeaderItemModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the header views together with a ListHeaderItemModel state, which subclasses bind.
 */
public abstract class ListHeaderBinding extends ViewDataBinding {

    public static final int UNSET;
    public ListHeaderItemModel pickerState;
    public final LinearLayout header;
    public final AppCompatImageButton button;
    public final AppCompatTextView text;

    static {
        UNSET = 0;
    }

    /**
     * Unlike the other constructors here, root comes first and the DataBindingComponent last; the
     * 0 means no local fields are observed.
     */
    public ListHeaderBinding(View root, LinearLayout header, AppCompatImageButton button, AppCompatTextView text, DataBindingComponent bindingComponent) {
        super(bindingComponent, root, 0);
        this.header = header;
        this.button = button;
        this.text = text;
    }

    public static ListHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ListHeaderBinding>inflateInternal(inflater, R.layout.list_header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListHeaderBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the returned view is not attached anywhere.
        return inflate(inflater, null, false);
    }

    public static ListHeaderBinding bind(View view) {
        // The cast requires view to come from the list_header layout.
        return (ListHeaderBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_header);
    }
}
