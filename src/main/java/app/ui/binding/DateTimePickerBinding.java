/*
 * Concrete binding for the date-time picker layout that turns an EventDisplay state into the
 * texts, icons, activation and visibility of its labels. The public constructor gathers the
 * layout's views into an array through mapBindings, hands most of them to PickerBaseBinding,
 * clears their binding tags and requests a first full bind. Each binding pass reads all fifteen
 * values from pickerState in one block, falling back to null, false or 0 when the state is null,
 * and then writes them to the views.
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

import com.prilera.R;
import com.prilera.core.ui.picker.datetimepickerview.DurationPickerView;
import com.prilera.core.ui.picker.datetimepickerview.ReminderPickerView;
import com.prilera.core.ui.picker.datetimepickerview.TimePickerView;

import app.binding.BindingAdapters;
import app.calendar.EventDisplay;
import androidx.databinding.ViewDataBinding;

public final class DateTimePickerBinding extends PickerBaseBinding {

    /**
     * Maps view ids that carry no binding tag to their slots in the mapBindings array; for
     * example, the daily view lands at index 10.
     */
    public static final SparseIntArray idViewMap = new SparseIntArray();
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x2.
     */
    public long dirtyFlags = -1L;
    public final AppCompatTextView iconLabel;
    public final AppCompatTextView secondIconLabel;
    public final View clockDivider;

    static {
        idViewMap.put(R.id.daily, 10);
        idViewMap.put(R.id.inner_layout, 11);
        idViewMap.put(R.id.linear_layout, 12);
        idViewMap.put(R.id.frame_layout2_2, 13);
        idViewMap.put(R.id.frame_layout, 14);
        idViewMap.put(R.id.time_picker_view, 15);
        idViewMap.put(R.id.duration_picker_view, 16);
        idViewMap.put(R.id.reminder_picker_view, 17);
    }

    public DateTimePickerBinding(View root) {
        // The 18 is the size of the bindings array: idViewMap fills slots 10 to 17, and the views
        // the constructor untags fill 0 to 9.
        this(root, mapBindings(null, root, 18, null, idViewMap));
    }

    private DateTimePickerBinding(View root, Object[] bindings) {
        // When the layout has no daily view, null goes to the base, so its duration,
        // durationHolder and picker fields are all null.
        super(null,
            root,
            (AppCompatTextView) bindings[8],
            (LinearLayout) bindings[12],
            bindings[10] != null ? CalendarEventsBinding.bind((View) bindings[10]) : null,
            (AppCompatTextView) bindings[2],
            (AppCompatTextView) bindings[3],
            (FrameLayout) bindings[14],
            (DurationPickerView) bindings[16],
            (AppCompatTextView) bindings[1],
            (ConstraintLayout) bindings[0],
            (FrameLayout) bindings[13],
            (ReminderPickerView) bindings[17],
            (ViewAnimator) bindings[9],
            (AppCompatTextView) bindings[4],
            (TimePickerView) bindings[15]
        );
        final ConstraintLayout innerLayout = (ConstraintLayout) bindings[11];
        // Setting the tags to null removes the binding tags that mapBindings used, which frees
        // each view's tag; the clock's tag is later reused for the view id.
        clock.setTag(null);
        dateEnd2.setTag(null);
        dateStart2.setTag(null);
        iconLabel = (AppCompatTextView) bindings[5];
        iconLabel.setTag(null);
        secondIconLabel = (AppCompatTextView) bindings[6];
        secondIconLabel.setTag(null);
        clockDivider = (View) bindings[7];
        clockDivider.setTag(null);
        dateStart.setTag(null);
        rootLayout.setTag(null);
        viewAnimator.setTag(null);
        timeFormat.setTag(null);
        // Registers this binding on the root view so ViewDataBinding can find it from that view
        // later.
        setRootTag(root);
        // Runs after all fields are assigned, because the pass it schedules writes to every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Drawable secondIconDrawable = null;
        int clockVisibility = 0;
        boolean timeFormatActive = false;
        String clockText = null;
        String iconText = null;
        boolean iconActive = false;
        boolean dateActive = false;
        String secondIconText = null;
        String timeFormatText = null;
        String dateStartText = null;
        int clockTag = 0;
        String dateEnd2Text = null;
        boolean secondIconActive = false;
        String dateStart2Text = null;
        Drawable iconDrawable = null;
        final EventDisplay pickerState = this.pickerState;

        // The null check leaves every value at its default when pickerState is null, so the views
        // get null texts and drawables, inactive states and visibility 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {


            if (pickerState != null) {
                secondIconDrawable = pickerState.getReminderIcon();
                clockVisibility = pickerState.getTimeVisibility();
                timeFormatActive = pickerState.isFlexibleTime();
                clockText = pickerState.getTimeText();
                iconText = pickerState.getDurationText();
                iconActive = pickerState.isAnytime();
                dateActive = pickerState.isFixedTime();
                secondIconText = pickerState.getReminderText();
                timeFormatText = pickerState.getDescriptionText();
                dateStartText = pickerState.getMonthName();
                clockTag = pickerState.getViewId();
                dateEnd2Text = pickerState.getDayOfWeekText();
                secondIconActive = pickerState.isFlexibleAllDay();
                dateStart2Text = pickerState.getDayOfMonthText();
                iconDrawable = pickerState.getDurationIcon();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The clock's tag carries pickerState's view id as an Integer, or 0 without a state.
            this.clock.setTag(Integer.valueOf(clockTag));
            TextViewBindingAdapter.setText(this.clock, clockText);
            this.clock.setVisibility(clockVisibility);
            TextViewBindingAdapter.setText(this.dateEnd2, dateEnd2Text);
            // dateActive comes from isFixedTime and activates all three date labels: dateEnd2,
            // dateStart2 and dateStart.
            BindingAdapters.setActivated(this.dateEnd2, dateActive);
            TextViewBindingAdapter.setText(this.dateStart2, dateStart2Text);
            BindingAdapters.setActivated(this.dateStart2, dateActive);
            // iconLabel shows the duration text and icon and is activated when the state is
            // anytime; secondIconLabel does the same for the reminder, using isFlexibleAllDay.
            TextViewBindingAdapter.setDrawableStart(this.iconLabel, iconDrawable);
            TextViewBindingAdapter.setText(this.iconLabel, iconText);
            BindingAdapters.setActivated(this.iconLabel, iconActive);
            TextViewBindingAdapter.setDrawableStart(this.secondIconLabel, secondIconDrawable);
            TextViewBindingAdapter.setText(this.secondIconLabel, secondIconText);
            BindingAdapters.setActivated(this.secondIconLabel, secondIconActive);
            // Uses the same clockVisibility as clock, so the divider hides and shows together with
            // the time text.
            this.clockDivider.setVisibility(clockVisibility);
            TextViewBindingAdapter.setText(this.dateStart, dateStartText);
            BindingAdapters.setActivated(this.dateStart, dateActive);
            // timeFormat shows the description text and is activated by isFlexibleTime.
            TextViewBindingAdapter.setText(this.timeFormat, timeFormatText);
            BindingAdapters.setActivated(this.timeFormat, timeFormatActive);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, so pickerState cannot be assigned through a variable id; it must be set
        // directly, and invalidateAll called so that the next pass binds it.
        return false;
    }
}
