/*
 * Renders one HeadingViewState onto the heading row: the visibility of several views, a count
 * label, the container's visibility and alpha, and a name label with a start drawable and its own
 * alpha. invalidateAll sets the dirty value 2 and requests a rebind. executeBindings takes and
 * clears the flags under the lock, reads every getter from mContent at once and applies the
 * values. No observable fields or variables are handled, so a change inside the state object
 * appears only after another invalidation.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.binding.BindingAdapters;
import androidx.databinding.DataBindingComponent;
import com.google.android.flexbox.FlexboxLayout;
import com.prilera.R;
import com.prilera.core.component.content.HeadingViewState;
import com.prilera.core.ui.layout.CustomConstraintLayout;

public final class ContentItemBindingImpl extends ContentItemBinding  {


    public long mDirtyFlags;

    public ContentItemBindingImpl(DataBindingComponent bindingComponent, View root, AppCompatImageView icon, AppCompatImageView action, FlexboxLayout tags, AppCompatTextView title, CustomConstraintLayout container, AppCompatTextView subtitle) {
        super(bindingComponent, root, icon, action, tags, title, container, subtitle);
    }

    /**
     * Static id table that records R.id.separator under index 6 of the layout's view slots.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.separator, 6);
    }

    @Override
    public final void executeBindings()
    {
        long dirtyFlags = 0L;
        String name = null;
        boolean visible = false;
        int expandVisibility = 0;
        float nameAlpha = 0.0F;
        int countVisibility = 0;
        int addVisibility = 0;
        Drawable icon = null;
        int todayVisibility = 0;
        String countText = null;
        float alpha = 0.0F;
        synchronized(this)
        {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once into a local, so every value in this pass comes from the same state object
        // even if mContent is replaced during the bind.
        HeadingViewState content = mContent;
        if ((dirtyFlags & 3L) != 0L && content != null)
        {
            name = content.getName();
            visible = content.getVisible();
            expandVisibility = content.getExpandVisibility();
            nameAlpha = content.getNameAlpha();
            countVisibility = content.getCountVisibility();
            addVisibility = content.getAddVisibility();
            icon = content.getIcon();
            todayVisibility = content.getTodayVisibility();
            countText = content.getCountText();
            alpha = content.getAlpha();
        }
        // The views are written even for a null state. Every visibility becomes 0, the text and
        // drawable become null, and both alphas become 0.0, which leaves the container fully
        // transparent.
        if ((dirtyFlags & 3L) != 0L)
        {
            // The this. prefix is needed because the local Drawable named icon shadows the image
            // view field.
            this.icon.setVisibility(addVisibility);
            action.setVisibility(todayVisibility);
            tags.setVisibility(expandVisibility);
            TextViewBindingAdapter.setText(title, countText);
            title.setVisibility(countVisibility);
            BindingAdapters.setVisible(container, visible);
            TextViewBindingAdapter.setDrawableStart(subtitle, icon);
            TextViewBindingAdapter.setText(subtitle, name);
            // View.setAlpha exists only from API level 11, so older devices skip both alpha
            // writes.
            if (getBuildSdkInt() >= 11)
            {
                container.setAlpha(alpha);
                subtitle.setAlpha(nameAlpha);
            }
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
