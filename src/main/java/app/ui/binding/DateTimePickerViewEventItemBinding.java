/*
 * Binds one EventColorName to a single text view, writing its name as the text and its colour as
 * the text colour. mDirtyFlags is a bit mask of pending work: setItem sets bit 0 and invalidateAll
 * sets bit 1. executeBindings reads and clears the mask under the object lock, then pushes values
 * to the view only if bit 0 or 1 was set. Both entry points end in requestRebind, so the view
 * changes on the next rebind pass rather than inside the setter.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.ViewDataBinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.calendar.EventColorName;

import app.binding.BindingAdapters;

public final class DateTimePickerViewEventItemBinding extends ViewDataBinding {

    // ----- Static -----
    public static final int sLocalFieldId;
    static {
        sLocalFieldId = 0;
    }

    // ----- State -----
    public long mDirtyFlags;
    public EventColorName mItem;
    public final AppCompatTextView mTitle;

    // ----- Constructor -----
    public DateTimePickerViewEventItemBinding(View view) {
        // One binding slot is requested and no id table is given. The private constructor reads
        // slot 0 as the title view.
        this(view, mapBindings(null, view, 1, null, null));
    }

    private DateTimePickerViewEventItemBinding(View view, Object[] bindings) {
        super(null, view, 0);

        // The all-ones start value is replaced at once by invalidateAll below. That leaves bit 1
        // set, which the mask 3 in executeBindings still catches, so the first pass binds.
        this.mDirtyFlags = -1L;

        AppCompatTextView appCompatTextView = (AppCompatTextView) bindings[0];
        this.mTitle = appCompatTextView;
        appCompatTextView.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    // ----- Bindings -----
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and clearing inside one lock means a setItem that runs during the pass sets
            // its bit again afterwards rather than being wiped.
            this.mDirtyFlags = 0;
        }

        EventColorName item = this.mItem;
        String name = null;
        int color = 0;

        // Mask 3 covers bits 0 and 1. For example, after setItem alone the mask is 1, and 1 & 3 =
        // 1, so the title is refreshed.
        long nonPayloadFlags = dirtyFlags & 3;
        if (nonPayloadFlags != 0) {
            // A null item leaves name null and color 0, so the pass clears the text and sets
            // colour 0 instead of skipping the view.
            if (item != null) {
                name = item.getName();
                color = item.getColor();
            }
        }

        if (nonPayloadFlags != 0) {
            TextViewBindingAdapter.setText(this.mTitle, name);
            BindingAdapters.setTextColor(this.mTitle, color);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: any earlier bit is dropped, but bit 1 alone still makes
            // the next pass bind everything.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public final void setItem(EventColorName item) {
        this.mItem = item;
        synchronized (this) {
            // OR keeps a pending invalidateAll bit, so both reasons to rebind survive until the
            // next pass.
            this.mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told of the change before the rebind is scheduled.
        notifyChange();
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
