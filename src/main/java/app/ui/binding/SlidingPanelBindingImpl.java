/*
 * Drives a layout whose only bound part is the included loading view. Each pass, invalidation or
 * pending check on this binding is passed on to loadingView as well. The binding's own dirty word
 * carries no expressions, so executeBindings just clears it before running the included binding.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import com.prilera.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import zoom.ZoomLayout;

public final class SlidingPanelBindingImpl extends SlidingPanelBinding{


    public SlidingPanelBindingImpl(DataBindingComponent bindingComponent, View root, FrameLayout container, ProgressOnlyBinding loadingView, SlidingUpPanelLayout panel, ZoomLayout zoomLayout) {
        super(bindingComponent, root, container, loadingView, panel, zoomLayout);
    }

    /**
     * Seven view slots: 0 is the layout that contains the include, 1 is the included
     * app_view_top_loading layout, and 2 to 6 are the views listed in sViewsWithIds.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    
    static {
        sIncludes.setIncludes(0, new String[] {
            "app_view_top_loading"
        }, new int[] {
            1
        }, new int[] {
            R.layout.app_view_top_loading
        });
        sViewsWithIds.put(2131362535, 2);
        sViewsWithIds.put(2131362529, 3);
        sViewsWithIds.put(2131362528, 4);
        sViewsWithIds.put(R.id.modal_container, 5);
        sViewsWithIds.put(2131362536, 6);
    }

	@Override
	public final void executeBindings() {
		synchronized(this) {
            mDirtyFlags = 0L;
        }
        // Runs the included binding's pending pass, so the loading view updates in the same pass
        // as this binding.
        executeBindingsOn(loadingView);
		
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
            if(mDirtyFlags != 0L)
                return true;
        }
        if(loadingView.hasPendingBindings())
            return true;
        else
            return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
            mDirtyFlags = 4L;
        }
        // The included binding is invalidated before requestRebind, so the scheduled pass finds it
        // pending and rebinds it too.
        loadingView.invalidateAll();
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
