/*
 * Shows an inflated RecyclerView of subtasks and reports the list back as model objects.
 * setSubtasks maps incoming XSubtask models to SubtaskItem rows, sorts them, replaces the
 * adapter's list, refreshes it and notifies the listener. notifySubtasksChanged maps rows back to
 * XSubtask models and does nothing until a listener is registered. The color string and enabled
 * state live on this view, and each change to them is followed by adapter.refresh().
 */
package com.prilera.ui.picker.subtaskeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.RepeatChangedListener;

import com.prilera.model.XSubtask;
import com.prilera.model.type.StatusType;

import io.dralatia.prilera.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import comparators.SubtaskComparator;

import adapters.SubtaskAdapter;

import subtasks.EditorCompanion;
import subtasks.SubtaskItem;

import bindings.RecyclerBinding;

import collections.CollectionUtils;
import collections.ListUtils;

import utils.EditorUtils;

import styleables.StyleableAttrs;

/**
 * A view for manage subtasks.
 */
public final class SubtaskEditor extends FrameLayout {
    public static final EditorCompanion Companion = new EditorCompanion();

    /**
     * Static, so every editor sorts with the same comparator instance.
     */
    public static final SubtaskComparator comparator = new SubtaskComparator(8);

    public final LayoutInflater inflater;

    public final RecyclerBinding binding;

    public final SubtaskAdapter adapter;

    /**
     * Null until setOnSubtaskChangedListener is called; while null, notifySubtasksChanged returns
     * early.
     */
    public RepeatChangedListener subtaskChangedListener;

    /**
     * Starts as the default gray string and is replaced by the styled attribute outside edit mode.
     */
    public String color;

    public SubtaskEditor(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        this.inflater = LayoutInflater.from(context);

        // The root is added explicitly and then cast to RecyclerView, so the layout's root element
        // must be a RecyclerView.
        final View view = this.inflater.inflate(R.layout.subtask_editor, this, false /* attachToRoot */);
        this.addView(view);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        final RecyclerView recyclerView = (RecyclerView) view;
        this.binding = new RecyclerBinding(29, recyclerView, recyclerView);
        // The adapter is given this editor, so it is created after the binding.
        this.adapter = new SubtaskAdapter(this);
        // -7829368 is the opaque gray 0xFF888888
        this.color = EditorUtils.colorToString(-7829368);

        // In the layout editor preview the attribute read is skipped and the RecyclerView gets no
        // adapter.
        if (!this.isInEditMode()) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SubtaskEditor, 0, 0);
            final String colorAttr = typedArray.getString(0);
            // A missing attribute falls back to the same default gray as above.
            this.setColor(colorAttr == null ? EditorUtils.colorToString(-7829368) : colorAttr);

            typedArray.recycle();

            ((RecyclerView) this.binding.recyclerView).setHasFixedSize(false);
            ((RecyclerView) this.binding.recyclerView).setAdapter(this.adapter);
        }
    }

    public final void notifySubtasksChanged(List<SubtaskItem> subtasks) {
        final RepeatChangedListener repeatChangedListener = this.subtaskChangedListener;
        if (repeatChangedListener == null)
            return;
        final Collection<XSubtask> collection = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(subtasks, 10));
        for (SubtaskItem item : subtasks) {
            // The status type is copied unchanged, so the value chosen in setSubtasks is what the
            // listener sees.
            collection.add(new XSubtask(item.id, item.type, item.position, item.name, item.loggedOn));
        }
        repeatChangedListener.invoke(collection);
    }

    public final String getColor() {
        return this.color;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setColor(final String value) {
        this.color = value;
        this.adapter.refresh();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        this.adapter.refresh();
    }

    public final void setOnSubtaskChangedListener(final RepeatChangedListener listener) {
        this.subtaskChangedListener = listener;
    }

    public final void setSeColor(final String color) {
        this.setColor(color);
    }

    /**
     * Converts an int color to the string form; for example, -7829368 gives the same string as the
     * default color.
     */
    public final void setSeColor(final int color) {
        this.setSeColor(EditorUtils.colorToString(color));
    }

    @SuppressWarnings("unchecked")
    public final void setSubtasks(final List<XSubtask> subtasks) {
        final ArrayList<SubtaskItem> mapped = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(subtasks, 10));
        for (XSubtask subtask : subtasks) {
            // Any subtask that isCompleted rejects becomes PENDING, so rows only ever hold these
            // two statuses.
            mapped.add(new SubtaskItem(subtask.getId(), EditorUtils.isCompleted(subtask) ? StatusType.COMPLETED : StatusType.PENDING, subtask.getPosition(), subtask.getName(), subtask.getLoggedOn()));
        }
        final List<SubtaskItem> items = ListUtils.toMutableList(mapped);
        Collections.sort(items, SubtaskEditor.comparator);
        // The adapter's own list is cleared and refilled in place, so the adapter keeps the same
        // list object.
        final List<SubtaskItem> adapterItems = (List<SubtaskItem>) this.adapter.items;
        adapterItems.clear();
        adapterItems.addAll(items);
        this.adapter.refresh();
        // The listener gets the sorted rows, and it fires on every call, including programmatic
        // ones.
        this.notifySubtasksChanged(items);
    }
}
