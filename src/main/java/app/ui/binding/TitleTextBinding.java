/*
 * Writes the BindingModel's title into the title text view as the concrete TitleBinding. Its
 * constructor only passes the views up and sets no flags. Nothing is shown until invalidateAll
 * stores 2, a rebind runs executeBindings, and 2 & 3 lets the update through.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;
import model.BindingModel;

public final class TitleTextBinding extends TitleBinding {
	public static final SparseIntArray viewIdMap;
	public long dirtyFlags;

	static {
		viewIdMap = new SparseIntArray();
		// Maps one view id to slot 2; the constructor here takes its views directly and does not
		// read the map.
		TitleTextBinding.viewIdMap.put(2131362326, 2);
	}

	public TitleTextBinding(final DataBindingComponent component, final View view, final ConstraintLayout constraintLayout, final AppCompatTextView appCompatTextView) {
		super(component, view, constraintLayout, appCompatTextView);
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		final BindingModel titleState = this.titleState;
		final long changedFlags = dirtyFlags & 0x3L;
		String title = null;
		// A null state writes a null title to the text view.
		if (changedFlags != 0L && titleState != null) {
			title = titleState.getTitle();
		}
		if (changedFlags != 0L) {
			TextViewBindingAdapter.setText(this.titleText, title);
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
        // No observable fields are watched, so title changes inside titleState need invalidateAll.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
