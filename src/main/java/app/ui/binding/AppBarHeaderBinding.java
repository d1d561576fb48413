/*
 * Concrete binding that pushes the alpha of a MarginConfig onto both the app bar and its content
 * frame. setSettingState stores the state, sets bit 0x1 of dirtyFlags and schedules a rebind,
 * while invalidateAll sets 0x2 instead. executeBindings takes and clears the flags under the
 * object lock, reads settingState once and applies its alpha to both views.
 */
package app.ui.binding;

import app.binding.BindingAdapters;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.factory.MarginConfig;
import androidx.databinding.DataBindingComponent;

public final class AppBarHeaderBinding extends AppBarBinding {

    public static final SparseIntArray idViewMap = new SparseIntArray();
    public long dirtyFlags;

    static {
        idViewMap.put(2131362995, 2);
    }

    public AppBarHeaderBinding(final DataBindingComponent bindingComponent, final View root,
                               final AppBarLayout appBarLayout, final FrameLayout content) {
        super(bindingComponent, root, appBarLayout, content);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment: a full invalidate replaces a pending 0x1, which is harmless
            // because the 0x3 mask in executeBindings treats both bits alike.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setSettingState(MarginConfig settingState) {
        this.settingState = settingState;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing inside the lock means a setter called while bindings run sets a fresh bit
            // and gets another pass.
            this.dirtyFlags = 0;
        }
        int alpha = 0;
        final MarginConfig settingState = this.settingState;

        if ((dirtyFlags & 0x3L) != 0) {
            // read settingState.alpha

            alpha = (settingState != null) ? settingState.alpha : 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            AppBarLayout appBar = this.appBar;
            // The int alpha is widened, so 128 becomes 128.0f; a null settingState gives 0.0f to
            // both views.
            float alphaValue = alpha;
            BindingAdapters.setAlpha(appBar, alphaValue);
            BindingAdapters.setFrameAlpha(this.content, alphaValue);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, so the state can be set only through setSettingState, not by variable id.
        return false;
    }
}
