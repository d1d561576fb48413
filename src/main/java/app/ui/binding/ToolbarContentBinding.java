/*
 * Applies the MarginConfig margin to the toolbar layout and keeps the included ProgressOnlyBinding
 * in step with itself, as the concrete ToolbarBinding. invalidateAll marks both bindings dirty and
 * requests a rebind. executeBindings applies the margin when its flags say so and then always runs
 * the child's pending bindings, and hasPendingBindings reports work waiting in either one. The
 * static tables describe the layout for id-based mapping: one include, and the slots of views
 * found by id.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;
import app.factory.MarginConfig;
import app.resources.IconResources;
import com.prilera.R;
import com.prilera.core.ui.component.fonttextview.FontTextView;

public class ToolbarContentBinding extends ToolbarBinding {
	/**
	 * Twelve slots; the root at slot 0 includes the layout app_view_top_loading, whose binding
	 * goes to slot 2.
	 */
	public static final ViewDataBinding.IncludedLayouts includedLayouts;
	public static final SparseIntArray viewIdMap;
	public long dirtyFlags;

	static {
		(includedLayouts = new ViewDataBinding.IncludedLayouts(12)).setIncludes(0, new String[]{"app_view_top_loading"}, new int[]{2}, new int[]{R.layout.app_view_top_loading});
		// Views without binding tags are found by id and placed in slots 3 to 11.
		viewIdMap = new SparseIntArray();
		ToolbarContentBinding.viewIdMap.put(R.id.app_compat_image_view, 3);
		ToolbarContentBinding.viewIdMap.put(2131362575, 4);
		ToolbarContentBinding.viewIdMap.put(2131363027, 5);
		ToolbarContentBinding.viewIdMap.put(2131361962, 6);
		ToolbarContentBinding.viewIdMap.put(2131363011, 7);
		ToolbarContentBinding.viewIdMap.put(2131363014, 8);
		ToolbarContentBinding.viewIdMap.put(2131363015, 9);
		ToolbarContentBinding.viewIdMap.put(2131363013, 10);
		ToolbarContentBinding.viewIdMap.put(2131363012, 11);
	}

	public ToolbarContentBinding(final DataBindingComponent component, final View view, final AppCompatTextView appCompatTextView, final ConstraintLayout constraintLayout, final ProgressOnlyBinding integrationState, final AppCompatImageView appCompatImageView, final AppCompatTextView appCompatTextView2, final FrameLayout frameLayout, final AppCompatTextView appCompatTextView3, final AppCompatImageButton appCompatImageButton, final AppCompatImageButton appCompatImageButton2, final AppCompatImageButton appCompatImageButton3, final AppCompatImageButton appCompatImageButton4, final FontTextView fontTextView) {
		// Passes the views straight up; no flags are set here, so the first pass waits for
		// invalidateAll.
		super(component, view, appCompatTextView, constraintLayout, integrationState, appCompatImageView, appCompatTextView2, frameLayout, appCompatTextView3, appCompatImageButton, appCompatImageButton2, appCompatImageButton3, appCompatImageButton4, fontTextView);
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		final MarginConfig toolbarState = this.toolbarState;
		// Mask 0x6 covers bits 1 and 2; invalidateAll stores 4, and 4 & 6 = 4, so the margin is
		// applied.
		final long changedFlags = dirtyFlags & 0x6L;
		int margin = 0;
		if (changedFlags != 0L && toolbarState != null) {
			// A null state applies a margin of 0.
			margin = toolbarState.margin;
		}
		if (changedFlags != 0L) {
			IconResources.applyMargin(this.toolbarLayout, margin);
		}
		// Runs outside the flag check, so the child's pending work is done on every pass of this
		// binding.
		executeBindingsOn(this.actionHandler);
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0L) {
				return true;
			}
		}
		// Falls through to the child only when this binding has no flags of its own.
		return this.actionHandler.hasPendingBindings() || false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 4L;
		}
		// The child is invalidated before this binding's rebind is requested, so that pass finds
		// both bindings dirty.
		this.actionHandler.invalidateAll();
		this.requestRebind();
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so MarginConfig changes need invalidateAll.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
