/*
 * Fills the picker layout's shared views from the one EventDisplay held in pickerState. The
 * constructor maps the inflated tree into slots and hands most of them to the base class. It keeps
 * title, subtitle and divider in its own fields, clears the mapping tags and schedules a first
 * rebind. executeBindings reads and clears the dirty flags under a lock, then pulls every text,
 * icon, visibility and active flag from the state in one pass and writes them to the views.
 * invalidateAll marks the binding dirty again.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.calendar.EventDisplay;


import com.prilera.R;
import com.prilera.core.ui.picker.datetimepickerview.DurationPickerView;
import com.prilera.core.ui.picker.datetimepickerview.ReminderPickerView;
import com.prilera.core.ui.picker.datetimepickerview.TimePickerView;

import app.binding.BindingAdapters;

/**
 * Binding for the date/time picker layout; all labels, title, subtitle and divider are driven from
 * one EventDisplay.
 */
public final class PickerLayoutBindingImpl extends PickerLayoutBinding {
    /**
     * Maps view ids to slot indices for mapBindings; only slots 10 to 17 are listed in it.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit mask of pending changes, read under synchronized (this) in executeBindings,
     * hasPendingBindings and invalidateAll; zero means nothing to rebind.
     */
    public long mDirtyFlags;
    /**
     * Title, subtitle and divider are not passed to the base constructor, so this class keeps them
     * itself, taken from slots 5, 6 and 7.
     */
    public final AppCompatTextView mSubtitle;
    public final View mDivider;
    public final AppCompatTextView mTitle;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Ids map to slots 10 to 17; the constructor casts each slot to a fixed view type, so
        // renumbering a slot means changing its cast.
        sparseIntArray.put(R.id.daily, 10);
        sparseIntArray.put(R.id.inner_layout, 11);
        sparseIntArray.put(R.id.linear_layout, 12);
        sparseIntArray.put(R.id.frame_layout2_2, 13);
        sparseIntArray.put(R.id.frame_layout, 14);
        sparseIntArray.put(R.id.time_picker_view, 15);
        sparseIntArray.put(R.id.duration_picker_view, 16);
        sparseIntArray.put(R.id.reminder_picker_view, 17);
    }

    /**
     * mapBindings walks the view tree once and returns the slot array that the private constructor
     * unpacks.
     */
    public PickerLayoutBindingImpl(View view) {
        // 18 slots, indices 0 to 17.
        this(view, mapBindings(null, view, 18, null, sViewsWithIds));
    }

    private PickerLayoutBindingImpl(View view, Object[] bindings) {
        // Slot 10 is optional: when it is null the included daily picker binding is passed as null
        // instead of being bound.
        super(null, view, (AppCompatTextView) bindings[8], (LinearLayout) bindings[12],
                bindings[10] != null ? CalendarEventsBinding.bind((View) bindings[10]) : null,
                (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3], (FrameLayout) bindings[14],
                (DurationPickerView) bindings[16], (AppCompatTextView) bindings[1], (ConstraintLayout) bindings[0],
                (FrameLayout) bindings[13], (ReminderPickerView) bindings[17], (ViewAnimator) bindings[9],
                (AppCompatTextView) bindings[4], (TimePickerView) bindings[15]);
        // All bits set so the first pass rebinds every view; u() then narrows this to 2.
        this.mDirtyFlags = -1L;
        // The tags that let mapBindings place these views into slots are cleared once each view is
        // held in a field.
        this.titleView.setTag(null);
        this.startLabel.setTag(null);
        this.endLabel.setTag(null);
        AppCompatTextView appCompatTextView = (AppCompatTextView) bindings[5];
        this.mTitle = appCompatTextView;
        appCompatTextView.setTag(null);
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) bindings[6];
        this.mSubtitle = appCompatTextView2;
        appCompatTextView2.setTag(null);
        View view2 = (View) bindings[7];
        this.mDivider = view2;
        view2.setTag(null);
        this.dateLabel.setTag(null);
        this.rootLayout.setTag(null);
        this.viewAnimator.setTag(null);
        this.hintLabel.setTag(null);
        setRootTag(view);
        // Schedules the first rebind through requestRebind, so the views stay unfilled until that
        // pass runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Read and clear under the lock, so a change during the rebind is kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The state is read once into a local, so a pass uses a single EventDisplay throughout.
        EventDisplay eventDisplay = this.pickerState;
        // Bits 0 and 1 both rebind; u() sets bit 1.
        long changedFlags = dirtyFlags & 3L;
        Drawable subtitleDrawable;
        int visibility;
        boolean hintActive;
        String titleText;
        boolean titleActive;
        boolean labelsActive;
        String subtitleText;
        String hintText;
        String dateText;
        String startText;
        boolean subtitleActive;
        String endText;
        Drawable titleDrawable;
        // With a dirty bit set but no state, the else branch supplies empty values and the views
        // are still written. For dirtyFlags 2, 2 & 3 = 2, so views get cleared; dirtyFlags 4 gives
        // 0 and nothing is written.
        if (changedFlags != 0L && eventDisplay != null) {
            subtitleDrawable = eventDisplay.getDurationIcon();
            visibility = eventDisplay.getTimeVisibility();
            hintActive = eventDisplay.isFlexibleTime();
            titleText = eventDisplay.getReminderText();
            titleActive = eventDisplay.isFlexibleAllDay();
            labelsActive = eventDisplay.isFixedTime();
            subtitleText = eventDisplay.getDurationText();
            hintText = eventDisplay.getTimeText();
            dateText = eventDisplay.getMonthName();
            startText = eventDisplay.getDayOfMonthText();
            subtitleActive = eventDisplay.isAnytime();
            endText = eventDisplay.getDayOfWeekText();
            titleDrawable = eventDisplay.getReminderIcon();
        } else {
            // 0 is View.VISIBLE, so with no state the title view and divider are shown, not
            // hidden.
            visibility = 0;
            subtitleDrawable = null;
            titleDrawable = null;
            titleText = null;
            subtitleText = null;
            hintText = null;
            dateText = null;
            startText = null;
            endText = null;
            hintActive = false;
            titleActive = false;
            labelsActive = false;
            subtitleActive = false;
        }
        if (changedFlags != 0L) {
            // The title view and the divider take the same visibility value, so they always show
            // or hide together.
            this.titleView.setVisibility(visibility);
            TextViewBindingAdapter.setText(this.startLabel, startText);
            // Start, end and date labels share labelsActive; title, subtitle and hint each have
            // their own active flag.
            BindingAdapters.setActive(this.startLabel, labelsActive);
            TextViewBindingAdapter.setText(this.endLabel, endText);
            BindingAdapters.setActive(this.endLabel, labelsActive);
            // Each text view gets its start icon, then its text, then its active flag; a null
            // drawable leaves it with no start icon.
            TextViewBindingAdapter.setDrawableStart(this.mTitle, titleDrawable);
            TextViewBindingAdapter.setText(this.mTitle, titleText);
            BindingAdapters.setActive(this.mTitle, titleActive);
            TextViewBindingAdapter.setDrawableStart(this.mSubtitle, subtitleDrawable);
            TextViewBindingAdapter.setText(this.mSubtitle, subtitleText);
            BindingAdapters.setActive(this.mSubtitle, subtitleActive);
            this.mDivider.setVisibility(visibility);
            TextViewBindingAdapter.setText(this.dateLabel, dateText);
            BindingAdapters.setActive(this.dateLabel, labelsActive);
            TextViewBindingAdapter.setText(this.hintLabel, hintText);
            BindingAdapters.setActive(this.hintLabel, hintActive);
        }
    }

    /**
     * True from construction until the first executeBindings, and again after each invalidateAll,
     * until the next pass clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        // Sets the mask to exactly 2 rather than adding a bit, so any other pending bits are
        // dropped. Bit 1 lies within the 3 mask, so the next pass rebinds all views.
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * No observable is tracked, so a field change never marks this binding dirty by itself.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Rejects every variable id, so pickerState is not set through the generic setVariable path.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
