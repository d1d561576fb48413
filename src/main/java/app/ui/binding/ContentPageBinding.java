/*
 * Fills the views held by PageBinding from an EventItemStyle and serves as the concrete binding
 * for the page layout. The View constructor maps ten slots in one pass, hands slots 0 to 8 to the
 * base class, clears their tags and calls invalidateAll. executeBindings then writes the state's
 * texts, icon visibilities, alpha and highlight tint. State is set through PageBinding.setState,
 * which stores it and triggers the same invalidate-and-rebind path.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import com.prilera.R;
import com.prilera.core.component.content.EventItemStyle;
import com.prilera.core.ui.layout.CustomFrameLayout;

public final class ContentPageBinding extends PageBinding {
	public static final SparseIntArray viewIdMap;
	public long dirtyFlags;

	static {
		viewIdMap = new SparseIntArray();
		// The view with id image has no binding tag, so it is located by id and put in slot 9 of
		// the ten.
		ContentPageBinding.viewIdMap.put(R.id.image, 9);
	}

	public ContentPageBinding(final View view) {
		this(view, ViewDataBinding.mapBindings(null, view, 10, null, ContentPageBinding.viewIdMap));
	}

	// Receives the views collected by a single mapping pass over the root view
	private ContentPageBinding(final View view, final Object[] bindings) {
		// Slot order is 0 frame, 1 root layout, 2 action icon, 3 subtitle text, 4 title text, 5
		// leading icon, 6 primary icon, 7 secondary icon and 8 trailing icon.
		super(null, view, (ConstraintLayout) bindings[1], (AppCompatTextView) bindings[4], (AppCompatImageView) bindings[5], (AppCompatImageView) bindings[8], (AppCompatImageView) bindings[2], (CustomFrameLayout) bindings[0], (AppCompatImageView) bindings[6], (AppCompatImageView) bindings[7], (AppCompatTextView) bindings[3]);
		this.dirtyFlags = -1L;
		this.rootLayout.setTag(null);
		this.titleText.setTag(null);
		this.leadingIcon.setTag(null);
		this.trailingIcon.setTag(null);
		this.actionIcon.setTag(null);
		this.frame.setTag(null);
		this.primaryIcon.setTag(null);
		this.secondaryIcon.setTag(null);
		this.subtitleText.setTag(null);
		this.setRootTag(view);
		// Sets the flags to 2 so the first executeBindings applies the whole state.
		this.invalidateAll();
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		final EventItemStyle itemState = this.itemState;
		// Bits 0 and 1 select a full refresh, and invalidateAll's value 2 passes this mask.
		final long changedFlags = dirtyFlags & 0x3L;
		String title = null;
		String subtitle = null;
		int actionTint = 0;
		int leadingIconVisibility = 0;
		int secondaryIconVisibility = 0;
		int titleVisibility = 0;
		int trailingIconVisibility = 0;
		int primaryIconVisibility = 0;
		float alpha = 0.0f;
		if (changedFlags != 0L) {
			// With a null state the texts stay null, every icon gets visibility 0 (View.VISIBLE),
			// the tint is 0 and alpha is 0, so the root layout is fully transparent.
			if (itemState != null) {
				actionTint = itemState.getHighlight();
				// The subtitle view receives getTitle and the title view receives getDateText, so
				// view names and getter names do not line up.
				subtitle = itemState.getTitle();
				title = itemState.getDateText();
				leadingIconVisibility = itemState.getPlaceholderVisibility();
				secondaryIconVisibility = itemState.getLocationVisibility();
				titleVisibility = itemState.getAllDayVisibility();
				trailingIconVisibility = itemState.getDescriptionVisibility();
				primaryIconVisibility = itemState.getRecurringVisibility();
				alpha = itemState.getAlpha();
			}
		}
		if (changedFlags != 0L) {
			// setAlpha needs API 11 and setImageTintList API 21; older builds skip those steps.
			if (getBuildSdkInt() >= 11) {
				this.rootLayout.setAlpha(alpha);
			}
			TextViewBindingAdapter.setText(this.titleText, title);
			this.titleText.setVisibility(titleVisibility);
			this.leadingIcon.setVisibility(leadingIconVisibility);
			this.trailingIcon.setVisibility(trailingIconVisibility);
			this.primaryIcon.setVisibility(primaryIconVisibility);
			this.secondaryIcon.setVisibility(secondaryIconVisibility);
			TextViewBindingAdapter.setText(this.subtitleText, subtitle);
			if (getBuildSdkInt() >= 21) {
				// Only the action icon is tinted, with the highlight color wrapped as a
				// single-color list.
				this.actionIcon.setImageTintList(ColorStateList.valueOf(actionTint));
			}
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
        // No observable fields are watched, so changes inside the state need another setState or
        // invalidateAll.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
