/*
 * Copies one ListItemState onto a row made of a container, an image icon, a label and an
 * IconBadgeView. invalidateAll sets a dirty bit and requests a rebind. executeBindings later takes
 * and clears the bits under the object lock, reads mItem's getters and writes to every view in one
 * pass. hasPendingBindings reports whether any bit is still set. mItem is read only at bind time,
 * so assigning it changes nothing on screen until the binding is invalidated.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.binding.BindingAdapters;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import com.prilera.core.ui.component.iconview.IconBadgeView;
import app.listpicker.ListItemState;

public final class BadgeItemBindingImpl extends ViewDataBinding{


    public BadgeItemBindingImpl(View root, LinearLayout container, AppCompatImageView icon, AppCompatTextView label, IconBadgeView badge, DataBindingComponent bindingComponent) {
        super(bindingComponent, root, 0);
        this.badge = badge;
        this.icon = icon;
        this.label = label;
        this.container = container;
    }

    public static final int NONE = 0;
    public long mDirtyFlags;
    public final LinearLayout container;
    public final AppCompatTextView label;
    public final IconBadgeView badge;
    public final AppCompatImageView icon;
    
    public ListItemState mItem;

    @Override
    public final void executeBindings()
    {
        long dirtyFlags = 0L;
    	boolean selected = false;
        int groupVisibility = 0;
        int listVisibility = 0;
        String color = null;
        String title = null;
        String icon = null;
        int textStyle = 0;
        // Take and clear the flags under the lock, so an invalidation that arrives during a bind
        // sets bits for the next pass instead of being lost.
        synchronized(this)
        {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ListItemState item = mItem;
        // Mask 3 covers the two low bits. After invalidateAll the flags are 2, and 2 & 3 = 2, so
        // the item is read. A null item keeps the defaults above.
        if ((dirtyFlags & 3L) != 0L && item != null)
        {
        	title = item.getTitle();
        	selected = item.getSelected();
            listVisibility = item.getListVisibility();
            groupVisibility = item.getGroupVisibility();
            color = item.getColor();
            icon = item.getIcon();
            textStyle = item.getBackgroundRes();
        }
        if ((dirtyFlags & 3L) != 0L)
        {
        	badge.setVisibility(groupVisibility);
            badge.setIbvColor(color);
            badge.setIbvIcon(icon);
            // The this. prefix is needed because the local String named icon shadows the image
            // view field.
            this.icon.setVisibility(listVisibility);
            TextViewBindingAdapter.setText(label, title);
            BindingAdapters.setTextStyle(label, textStyle);
            BindingAdapters.setVisible(label, selected);
        }
        
    }

    @Override
    public final boolean hasPendingBindings()
    {
        synchronized(this)
        {
            if(mDirtyFlags == 0L)
                return false;
        }
        return true;
    }

    @Override
    public final void invalidateAll()
    {
        synchronized(this)
        {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
