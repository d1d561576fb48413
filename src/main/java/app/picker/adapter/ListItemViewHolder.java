/*
 * Builds one list header row: it keeps its ListHeaderBinding and gives the header view and the
 * button each an IconBadgeBindingBase click listener, marked 0 and 1.
 */
package app.picker.adapter;

import app.ui.binding.ListHeaderBinding;

import app.spring.SpringViewHolder;

public final class ListItemViewHolder
extends SpringViewHolder {
    public final ListHeaderBinding binding;

    public ListItemViewHolder(final PickerAdapter pickerAdapter, final ListHeaderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // The adapter's host must be a ListHeaderHost, or this cast throws ClassCastException.
        final ListHeaderHost pickerHost = (ListHeaderHost)pickerAdapter.host;
        binding.header.setOnClickListener(new IconBadgeBindingBase(this, pickerAdapter, pickerHost, 0));
        binding.button.setOnClickListener(new IconBadgeBindingBase(this, pickerAdapter, pickerHost, 1));
    }
}
