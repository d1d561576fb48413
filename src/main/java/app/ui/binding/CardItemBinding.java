/*
 * Declares the view references and the ListViewState slot for the card_item layout, plus factories
 * that inflate that layout or wrap an existing view using the default DataBindingComponent. The
 * constructor copies each view into a final field and tells ViewDataBinding there are zero
 * observable local fields. setState stores the state and calls invalidateAll, so the views show a
 * new state only after the requested rebind runs.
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
import com.google.android.flexbox.FlexboxLayout;
import com.prilera.core.component.content.ListViewState;
import com.prilera.core.ui.component.iconview.IconBadgeView;
import com.prilera.core.ui.component.likebutton.CircularCheckBox;
import com.prilera.core.ui.layout.CustomFrameLayout;

public abstract class CardItemBinding
        extends ViewDataBinding {


    /**
     * Parameter order differs from field order. Each argument is stored in the field of the same
     * name, so callers must pass the views in exactly this sequence.
     */
    public CardItemBinding(DataBindingComponent binding, View root, CircularCheckBox checkbox, ConstraintLayout container, AppCompatTextView title, AppCompatImageView icon, AppCompatTextView subtitle, AppCompatImageView icon2, AppCompatImageView icon3, AppCompatTextView title2, IconBadgeView badge, CustomFrameLayout frame, AppCompatTextView text, AppCompatImageView icon4, FlexboxLayout tags) {
        super(binding, root, 0);
        this.checkbox = checkbox;
        this.container = container;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.title2 = title2;
        this.badge = badge;
        this.frame = frame;
        this.text = text;
        this.icon4 = icon4;
        this.tags = tags;
    }

    public static final int NONE = 0;

    
    public final ConstraintLayout container;
    
    public final AppCompatTextView title;
    
    public final CircularCheckBox checkbox;
    
    public final AppCompatImageView icon;
    
    public final AppCompatTextView subtitle;
    
    public final IconBadgeView badge;
    
    public final AppCompatImageView icon2;
    
    public final AppCompatImageView icon3;
    
    public final CustomFrameLayout frame;
    
    public final AppCompatImageView icon4;
    
    public final AppCompatTextView text;
    
    public final FlexboxLayout tags;
    
    public final AppCompatTextView title2;
    
    public ListViewState mContent;

    /**
     * Returns whatever mContent currently holds, which is null until a state is assigned.
     */
    public ListViewState getState() {
        return mContent;
    }

    // Stores the state and asks for a rebind; executePendingBindings applies it at once.
    public void setState(ListViewState state) {
        this.mContent = state;
        invalidateAll();
    }

    /**
     * Inflates R.layout.card_item. With attachToRoot false, root only supplies layout parameters
     * and the caller must add the view itself.
     */
    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<CardItemBinding>inflateInternal(inflater, R.layout.card_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CardItemBinding inflate(LayoutInflater inflater) {
        // With a null root and no attach, the inflated view gets no layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    /**
     * Wraps a view that was already inflated from card_item. The cast relies on the view coming
     * from that layout.
     */
    public static CardItemBinding bind(View view) {
        return (CardItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.card_item);
    }
}
