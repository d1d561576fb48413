/*
 * Shows a ViewItemPresentation as a row made of an icon badge, a drawable icon and a label. Like
 * IconBadgeBinding, it receives its views through the constructor and holds its state in a public
 * field, here presentation. executeBindings copies that state once invalidateAll has set the
 * flags. The static inflate and bind methods go through the data binding library with the default
 * component and the icon_badge_drawable layout.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.binding.BindingAdapters;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import app.widget2.ViewItemPresentation;
import com.prilera.core.ui.component.iconview.IconBadgeView;

public final class IconBadgeDrawableBinding extends ViewDataBinding {
	public static final int FLAGS_NONE;
	public ViewItemPresentation presentation;
	public long dirtyFlags;
	public final IconBadgeView badge;
	public final AppCompatImageView icon;
	public final AppCompatTextView label;
	public final LinearLayout container;

	static {
		FLAGS_NONE = 0;
	}

	public IconBadgeDrawableBinding(final View view, final LinearLayout container, final AppCompatImageView icon, final AppCompatTextView label, final IconBadgeView badge, final DataBindingComponent component) {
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
		final ViewItemPresentation presentation = this.presentation;
		// Only bits 0 and 1 matter, and invalidateAll sets 2.
		final long changedFlags = dirtyFlags & 0x3L;
		int iconVisibility = 0;
		String text = null;
		Drawable drawable = null;
		int badgeVisibility = 0;
		int textColor = 0;
		String iconName = null;
		int color = 0;
		if (changedFlags != 0L) {
			// With no presentation the icon drawable is cleared to null, text and icon name are
			// null, color is 0 and both visibilities are 0 (View.VISIBLE).
			if (presentation != null) {
				text = presentation.getTitle();
				drawable = presentation.getIcon();
				badgeVisibility = presentation.getListVisibility();
				iconName = presentation.getIconName();
				color = presentation.getColor();
				// getColor feeds both the badge color and the label's text color, so the two
				// always match.
				textColor = presentation.getColor();
				iconVisibility = presentation.getViewTypeVisibility();
			}
		}
		if (changedFlags != 0L) {
			this.badge.setVisibility(badgeVisibility);
			this.badge.setIbvColor(color);
			this.badge.setIbvIcon(iconName);
			// The plain icon takes a Drawable object, while the badge takes only an icon name.
			this.icon.setImageDrawable(drawable);
			this.icon.setVisibility(iconVisibility);
			TextViewBindingAdapter.setText(this.label, text);
			BindingAdapters.applyTextColor(this.label, textColor);
			// Selection is always off for this row.
			BindingAdapters.applySelected(this.label, false);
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    public static IconBadgeDrawableBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Hands inflation and creation of the binding to the data binding library for
        // icon_badge_drawable, which also handles attaching to root when asked.
        return ViewDataBinding.<IconBadgeDrawableBinding>inflateInternal(inflater, R.layout.icon_badge_drawable, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static IconBadgeDrawableBinding inflate(LayoutInflater inflater) {
        // A null root with attachToRoot false gives a detached view that has no parent-based
        // layout params.
        return inflate(inflater, null, false);
    }

    public static IconBadgeDrawableBinding bind(View view) {
        // The view must be the root of an icon_badge_drawable layout, or the cast to this type
        // fails.
        return (IconBadgeDrawableBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.icon_badge_drawable);
    }
}
