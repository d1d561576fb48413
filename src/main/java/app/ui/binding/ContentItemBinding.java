/*
 * Holds the view fields and the HeadingViewState for the content_item layout, and offers inflate
 * and bind factories that use the default DataBindingComponent. setState stores the state and
 * invalidates the binding, so the views change on the next rebind.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import com.google.android.flexbox.FlexboxLayout;
import com.prilera.core.component.content.HeadingViewState;
import com.prilera.core.ui.layout.CustomConstraintLayout;

public abstract class ContentItemBinding
        extends ViewDataBinding {


    /**
     * Each view argument goes into the field of the same name. ViewDataBinding is given zero
     * observable local fields.
     */
    public ContentItemBinding(DataBindingComponent binding, View root, AppCompatImageView icon, AppCompatImageView action, FlexboxLayout tags, AppCompatTextView title, CustomConstraintLayout container, AppCompatTextView subtitle) {
        super(binding, root, 0);
        this.icon = icon;
        this.action = action;
        this.tags = tags;
        this.title = title;
        this.container = container;
        this.subtitle = subtitle;
    }

    public static final int NONE = 0;

    
    public final CustomConstraintLayout container;
    
    public final AppCompatTextView title;
    
    public final AppCompatImageView icon;
    
    public final AppCompatImageView action;
    
    public final AppCompatTextView subtitle;
    
    public HeadingViewState mContent;

    /**
     * Returns whatever mContent holds, which is null until a state is stored.
     */
    public HeadingViewState getState() {
        return mContent;
    }

    // Stores the state and asks for a rebind; executePendingBindings applies it at once.
    public void setState(HeadingViewState state) {
        this.mContent = state;
        invalidateAll();
    }

    /**
     * Declared after the methods, but assigned in the constructor like the other final view
     * fields.
     */
    public final FlexboxLayout tags;

    public static ContentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates R.layout.content_item. root supplies layout parameters, and it becomes the
        // parent only when attachToRoot is true.
        return ViewDataBinding.<ContentItemBinding>inflateInternal(inflater, R.layout.content_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContentItemBinding bind(View view) {
        // Wraps a view already inflated from content_item without inflating it again.
        return (ContentItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.content_item);
    }
}
