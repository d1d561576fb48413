/*
 * Lists a fixed set of reminder offsets in a RecyclerView and keeps track of which one is chosen.
 * The choice lives in `duration`, which is null until something is selected. Every change goes
 * through updateSelection, which ignores unchanged values, refreshes the adapter, scrolls to the
 * chosen option, rebinds a ReminderSelection and can optionally tell the listener. setSelected
 * uses that same path without notifying, so a value set in code does not echo back to the
 * listener.
 */
package com.prilera.ui.picker.datetimepickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PickerAdapter;

import bindings.ReminderPickerViewBinding;
import bindings.ReminderPickerViewBindingImpl;

import clicks.ViewClickListener;

import collections.CollectionsHelper;

import functions.RepeatChangedListener;

import intrinsics.KotlinIntrinsics;

import io.dralatia.prilera.R;

import java.time.Duration;
import java.util.ArrayList;

import pickers.ReminderPickerCompanion;

import reminders.ReminderSelection;

public final class ReminderPickerView extends FrameLayout {
    public static final ReminderPickerCompanion Companion = new ReminderPickerCompanion();
    /**
     * The options are in ascending order, from no offset up to two weeks, and updateSelection
     * scrolls using an option's index here: Duration.ofHours(1) sits at index 4.
     */
    public static final ArrayList reminderOptions = CollectionsHelper.arrayListOf(new Duration[]{Duration.ZERO, Duration.ofMinutes(5), Duration.ofMinutes(10), Duration.ofMinutes(30), Duration.ofHours(1), Duration.ofHours(3), Duration.ofDays(1), Duration.ofDays(3), Duration.ofDays(7), Duration.ofDays(14)});
    public final PickerAdapter adapter;
    public final ReminderPickerViewBinding binding;
    /**
     * Null means no reminder is chosen; that is the value the first updateBinding call in the
     * constructor wraps.
     */
    public Duration duration;
    public final LayoutInflater inflater;
    public RepeatChangedListener onReminderSelectedListener;

    public ReminderPickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        KotlinIntrinsics.checkNotNullParameter(context, "context");
        this.inflater = LayoutInflater.from(context);
        ReminderPickerViewBinding binding = (ReminderPickerViewBinding) ViewDataBinding.inflateInternal(this.inflater, R.layout.reminder_picker_view, this, true, null);
        KotlinIntrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, this, true)");
        this.binding = binding;
        PickerAdapter reminderAdapter = new PickerAdapter(this);
        this.adapter = reminderAdapter;
        binding.recyclerView.setAdapter(reminderAdapter);
        binding.doneButton.setOnClickListener(new ViewClickListener(this, 21));
        updateBinding();
    }

    public final void updateBinding() {
        ReminderPickerViewBinding reminderPickerViewBinding = this.binding;
        // Wraps the current choice, which may be null, in a new selection model for the layout.
        ReminderSelection reminder = new ReminderSelection(this.duration);
        // Generated binding setter, inlined: store the model, mark it dirty and rebind.
        ReminderPickerViewBindingImpl bindingImpl = (ReminderPickerViewBindingImpl) reminderPickerViewBinding;
        bindingImpl.reminder = reminder;
        // Bit 1 marks the reminder variable as changed, and the OR keeps any other pending bits.
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 1L;
        }
        bindingImpl.u();
        bindingImpl.M();
        // Applies the new binding at once instead of waiting for the next frame.
        this.binding.executePendingBindings();
    }

    public final void updateSelection(Duration duration, boolean notifyListener) {
        // Stops early when the value is unchanged, null to null included, so picking the same
        // option again neither refreshes the rows nor calls the listener.
        if (KotlinIntrinsics.areEqual(this.duration, duration)) {
            return;
        }
        this.duration = duration;
        PickerAdapter pickerAdapter = this.adapter;
        int itemCount = pickerAdapter.getItemCount();
        pickerAdapter.a.d(0, itemCount, null);
        if (duration != null) {
            RecyclerView.LayoutManager layoutManager = this.binding.recyclerView.getLayoutManager();
            KotlinIntrinsics.checkNotNull(layoutManager);
            // indexOf compares with Duration.equals, so any equal Duration finds its option, and a
            // value that is not in reminderOptions gives -1.
            layoutManager.scrollToPosition(reminderOptions.indexOf(duration));
        }
        // Rebinds only after `duration` is updated, so the model wraps the new value.
        updateBinding();
        if (notifyListener) {
            RepeatChangedListener repeatChangedListener = this.onReminderSelectedListener;
            if (repeatChangedListener != null) {
                // The listener gets the new value, which can be null when the selection was
                // cleared.
                repeatChangedListener.invoke(duration);
            }
        }
    }

    public final void setOnReminderSelectedListener(RepeatChangedListener onReminderSelectedListener) {
        this.onReminderSelectedListener = onReminderSelectedListener;
    }

    public final void setSelected(Duration duration) {
        // Passes false, so setting a value in code updates the view without calling the listener.
        updateSelection(duration, false);
    }
}
