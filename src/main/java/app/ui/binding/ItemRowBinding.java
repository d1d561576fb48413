/*
 * Collects the views of the item_row layout, among them a CircularCheckBox, an IconBadgeView, a
 * RoundCornerProgressBar and a FlexboxLayout of tags, together with a TaskViewState slot. inflate
 * and bind obtain an instance through ViewDataBinding using the default DataBindingComponent and
 * R.layout.item_row. setState stores the state and then invalidates, so the views change only
 * after the requested rebind runs.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.flexbox.FlexboxLayout;
import com.prilera.core.component.content.TaskViewState;
import com.prilera.core.ui.component.iconview.IconBadgeView;
import com.prilera.core.ui.component.likebutton.CircularCheckBox;
import com.prilera.core.ui.layout.CustomFrameLayout;

public abstract class ItemRowBinding
        extends ViewDataBinding {


    /**
     * Sixteen views are stored in the fields of the same names. Several parameters share the type
     * AppCompatImageView or AppCompatTextView, so swapped arguments still compile but bind the
     * wrong views.
     */
    public ItemRowBinding(DataBindingComponent binding, View root, AppCompatImageView icon, CircularCheckBox checkbox, ConstraintLayout container, AppCompatTextView title, AppCompatImageView image, AppCompatTextView subtitle, AppCompatImageView image2, AppCompatImageView image3, IconBadgeView badge, CustomFrameLayout frame, AppCompatTextView text, AppCompatTextView text2, AppCompatImageView image4, RoundCornerProgressBar progress, AppCompatImageView image5, FlexboxLayout tags) {
        // Zero observable local fields: nothing in this layout is observed for change
        // notifications.
        super(binding, root, 0);
        this.icon = icon;
        this.checkbox = checkbox;
        this.container = container;
        this.title = title;
        this.image = image;
        this.subtitle = subtitle;
        this.image2 = image2;
        this.image3 = image3;
        this.badge = badge;
        this.frame = frame;
        this.text = text;
        this.text2 = text2;
        this.image4 = image4;
        this.progress = progress;
        this.image5 = image5;
        this.tags = tags;
    }

    public static final int NONE = 0;

    
    public final ConstraintLayout container;
    
    public final AppCompatTextView title;
    
    public final CircularCheckBox checkbox;
    
    public final AppCompatImageView icon;
    
    public final AppCompatTextView subtitle;
    
    public final IconBadgeView badge;
    
    public final AppCompatImageView image;
    
    public final AppCompatImageView image2;
    
    public final AppCompatImageView image3;
    
    public final CustomFrameLayout frame;
    
    public final AppCompatImageView image4;
    
    public final AppCompatTextView text;
    
    public final AppCompatImageView image5;
    
    public final AppCompatTextView text2;
    
    public final FlexboxLayout tags;
    
    public final RoundCornerProgressBar progress;
    
    /**
     * Public field. Assigning it directly does not invalidate the binding, unlike setState.
     */
    public TaskViewState mContent;

    /**
     * Returns the stored state, or null before one has been set.
     */
    public TaskViewState getState() {
        return mContent;
    }

    // Stores the state and asks for a rebind; executePendingBindings applies it at once.
    public void setState(TaskViewState state) {
        this.mContent = state;
        invalidateAll();
    }

    public static ItemRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates R.layout.item_row and attaches it to root only when attachToRoot is true.
        return ViewDataBinding.<ItemRowBinding>inflateInternal(inflater, R.layout.item_row, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemRowBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the inflated row has no parent layout parameters until it is
        // added somewhere.
        return inflate(inflater, null, false);
    }

    public static ItemRowBinding bind(View view) {
        // Binds an existing item_row view. The cast presumes the view comes from that layout.
        return (ItemRowBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_row);
    }
}
