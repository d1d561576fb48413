/*
 * Holds one toolbar action row: the binding's primary view is the item root, and its secondary
 * view gets a click listener (ActionClickListener, mode 2) and a long-click listener
 * (LongClickListener, mode 0), each given this holder and the adapter.
 */
package app.picker.adapter;

import app.spring.SpringViewHolder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.dialogs.ActionClickListener;

import bindings.ViewBindingHolder;

import com.prilera.core.ui.component.actiontoolbar.ActionToolbar;

public final class ToolbarItemViewHolder
extends SpringViewHolder {
    public final ViewBindingHolder binding;
    public final PickerAdapter adapter;

    public ToolbarItemViewHolder(final PickerAdapter pickerAdapter, final ViewBindingHolder binding) {
        super((AppCompatImageView)binding.getPrimary());
        this.adapter = pickerAdapter;
        this.binding = binding;
        final View view = (AppCompatImageView)binding.getSecondary();
        // The adapter's host must be an ActionToolbar; any other host fails this cast when the
        // holder is created.
        final ActionToolbar actionToolbar = (ActionToolbar)pickerAdapter.host;
        view.setOnClickListener(new ActionClickListener(this, pickerAdapter, actionToolbar, 2));
        view.setOnLongClickListener(new LongClickListener(0, this, pickerAdapter));
    }
}
