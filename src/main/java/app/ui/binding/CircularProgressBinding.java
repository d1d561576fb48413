/*
 * Binds one ItemViewState to a circular progress item made of a badge, a progress bar, two side
 * icons and the frame that holds them. Either inflate or the View constructor maps the layout's
 * five tagged views once. invalidateAll then marks the binding dirty and asks for a rebind, and
 * executeBindings later copies the state's color, icon, progress, visibilities and alpha onto the
 * views. setVariable accepts nothing, so to show a change a caller must assign the public
 * progressState field and then call invalidateAll.
 */
package app.ui.binding;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.databinding.ViewDataBinding;
import com.prilera.core.component.content.ItemViewState;
import com.prilera.core.ui.component.iconview.IconBadgeView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prilera.R;

public final class CircularProgressBinding extends ViewDataBinding {
	public static final int FLAGS_NONE;
	public ItemViewState progressState;
	/**
	 * Bit 1 (value 2) asks executeBindings for a full refresh; reads and writes happen under this
	 * object's lock.
	 */
	public long dirtyFlags;
	public final IconBadgeView badge;
	public final CircularProgressBar progressBar;
	public final FrameLayout container;
	public final AppCompatImageView startIcon;
	public final AppCompatImageView endIcon;

	static {
		FLAGS_NONE = 0;
	}

	public static CircularProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Inflates without attaching, so the binding is built on the item view itself; when
		// attachToRoot is true the view is added by hand, so root must then be non-null.
		View view = inflater.inflate(R.layout.circular_progress_item, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return new CircularProgressBinding(view);
	}

	public CircularProgressBinding(final View view) {
		// Five slots and no id map: each view is found by the binding tag the layout gives it, so
		// slot 0 is the frame, 1 the badge, 2 the progress bar, 3 the start icon and 4 the end
		// icon.
		this(view, ViewDataBinding.mapBindings(null, view, 5, null, null));
	}

	// Receives the views collected by a single mapping pass over the root view
	private CircularProgressBinding(final View view, final Object[] bindings) {
		super(null, view, 0);
		this.badge = (IconBadgeView) bindings[1];
		this.progressBar = (CircularProgressBar) bindings[2];
		this.dirtyFlags = -1L;
		// The mapping pass locates views through binding tags; each tag is cleared once its view
		// has been captured.
		this.badge.setTag(null);
		this.container = (FrameLayout) bindings[0];
		this.container.setTag(null);
		this.startIcon = (AppCompatImageView) bindings[3];
		this.startIcon.setTag(null);
		this.endIcon = (AppCompatImageView) bindings[4];
		this.endIcon.setTag(null);
		this.progressBar.setTag(null);
		this.setRootTag(view);
		// Overwrites the -1 set above with 2, the bit that executeBindings checks, and schedules
		// the first pass.
		this.invalidateAll();
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// Reading and clearing under the lock means an invalidateAll that lands while the
			// views are being updated sets fresh flags and a fresh rebind, so it is not lost.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		final ItemViewState progressState = this.progressState;
		// Only bits 0 and 1 count: after invalidateAll the flags are 2, and 2 & 3 = 2, so every
		// view is refreshed.
		final long changedFlags = dirtyFlags & 0x3L;
		boolean isSquircle = false;
		float progress = 0.0f;
		int startIconVisibility = 0;
		int progressVisibility = 0;
		float progressMax = 0.0f;
		String iconName = null;
		int color = 0;
		int overdueVisibility = 0;
		float alpha = 0.0f;
		if (changedFlags != 0L) {
			// With no state the defaults apply: color 0, no icon name, progress 0, visibility 0
			// (View.VISIBLE) and alpha 0, which leaves the whole item fully transparent.
			if (progressState != null) {
				isSquircle = progressState.isList();
				progress = progressState.getProgress();
				startIconVisibility = progressState.getEventVisibility();
				progressVisibility = progressState.getProgressVisibility();
				progressMax = progressState.getWeight();
				iconName = progressState.getIcon();
				color = progressState.getColor();
				overdueVisibility = progressState.getOverdueVisibility();
				alpha = progressState.getAlpha();
			}
		}
		if (changedFlags != 0L) {
			// The one color value feeds the badge, the progress bar and, further down, both icon
			// tints.
			this.badge.setIbvColor(color);
			this.badge.setIbvIcon(iconName);
			this.badge.setIbvIsSquircle(isSquircle);
			this.startIcon.setVisibility(startIconVisibility);
			this.endIcon.setVisibility(overdueVisibility);
			this.progressBar.setVisibility(progressVisibility);
			this.progressBar.setProgress(progress);
			this.progressBar.setProgressBarColor(color);
			this.progressBar.setProgressMax(progressMax);
			// View.setAlpha exists from API 11 and setImageTintList from API 21; on older builds
			// those steps are skipped.
			if (getBuildSdkInt() >= 11) {
				this.container.setAlpha(alpha);
			}
			if (getBuildSdkInt() >= 21) {
				this.startIcon.setImageTintList(ColorStateList.valueOf(color));
				this.endIcon.setImageTintList(ColorStateList.valueOf(color));
			}
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			// True from invalidateAll until the next executeBindings clears the flags.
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
        // No observable fields are tracked, so changes made inside progressState stay hidden until
        // invalidateAll runs.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are accepted; progressState is set only through its field.
        return false;
    }
}
