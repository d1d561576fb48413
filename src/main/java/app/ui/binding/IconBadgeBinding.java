/*
 * Shows one ListItemState as a row made of a colored icon badge, a plain icon and a text label
 * inside a linear container. The views come ready-made through the constructor. It neither maps
 * tags nor calls invalidateAll, so dirtyFlags starts at 0 and nothing is applied until
 * invalidateAll runs. executeBindings then copies the public badgeState field onto the views.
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
import app.listpicker.ListItemState;
import com.prilera.core.ui.component.iconview.IconBadgeView;

public final class IconBadgeBinding extends ViewDataBinding {
	public static final int FLAGS_NONE;
	public ListItemState badgeState;
	public long dirtyFlags;
	public final IconBadgeView badge;
	public final AppCompatImageView icon;
	public final AppCompatTextView label;
	public final LinearLayout container;

	static {
		FLAGS_NONE = 0;
	}

	public IconBadgeBinding(final View view, final LinearLayout container, final AppCompatImageView icon, final AppCompatTextView label, final IconBadgeView badge, final DataBindingComponent component) {
		super(component, view, 0);
		this.badge = badge;
		this.icon = icon;
		this.label = label;
		this.container = container;
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		final ListItemState badgeState = this.badgeState;
		// Bits 0 and 1 trigger the update, and invalidateAll stores 2.
		final long changedFlags = dirtyFlags & 0x3L;
		String text = null;
		boolean selected = false;
		int badgeVisibility = 0;
		int iconVisibility = 0;
		String color = null;
		String iconName = null;
		int textColor = 0;
		if (changedFlags != 0L) {
			// Without a state, the label gets null text, both visibilities fall to 0
			// (View.VISIBLE), color and icon name are null and selected is false.
			if (badgeState != null) {
				text = badgeState.getTitle();
				selected = badgeState.getSelected();
				iconVisibility = badgeState.getListVisibility();
				badgeVisibility = badgeState.getGroupVisibility();
				color = badgeState.getColor();
				iconName = badgeState.getIcon();
				textColor = badgeState.getBackgroundRes();
			}
		}
		if (changedFlags != 0L) {
			this.badge.setVisibility(badgeVisibility);
			// Here the badge color is passed as the String that getColor returns.
			this.badge.setIbvColor(color);
			this.badge.setIbvIcon(iconName);
			this.icon.setVisibility(iconVisibility);
			TextViewBindingAdapter.setText(this.label, text);
			// The value passed as text color is the state's getBackgroundRes, and selection state
			// comes from getSelected; BindingAdapters decides how each is applied to the label.
			BindingAdapters.applyTextColor(this.label, textColor);
			BindingAdapters.applySelected(this.label, selected);
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			return this.dirtyFlags != 0L;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 2L;
		}
		this.requestRebind();
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so edits to badgeState need invalidateAll.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
