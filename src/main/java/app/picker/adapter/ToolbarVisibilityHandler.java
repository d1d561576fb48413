/*
 * Runs when an action's shown state changes, taking the action id and a Boolean. It records the
 * state in the toolbar's actionStates, removes this holder's row from the adapter list, makes sure
 * the toolbar's overflow action sits at the end of the list, and then passes the same pair to the
 * toolbar's pin listener if one is set.
 */
package app.picker.adapter;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import com.prilera.core.ui.component.actiontoolbar.ActionToolbar;

import java.util.ArrayList;

public final class ToolbarVisibilityHandler implements Function2 {
    public final PickerAdapter adapter;
    public final ToolbarItemViewHolder viewHolder;
    public final ActionToolbar toolbar;

    public ToolbarVisibilityHandler(ActionToolbar actionToolbar, final PickerAdapter pickerAdapter, ToolbarItemViewHolder toolbarItemViewHolder) {
        this.toolbar = actionToolbar;
        this.adapter = pickerAdapter;
        this.viewHolder = toolbarItemViewHolder;
    }

    @Override
    public final Object invoke(final Object obj, Object obj2) {
        int id = ((Integer) obj).intValue();
        boolean shown = ((Boolean) obj2).booleanValue();
        ActionToolbar actionToolbar = this.toolbar;
        // A later call for the same id overwrites the state stored earlier.
        actionToolbar.actionStates.put(Integer.valueOf(id), Boolean.valueOf(shown));
        ArrayList arrayList = this.adapter.items;
        // remove(int) drops the row at the holder's position, and the notice below reports one
        // removed item at that position, so the adapter's view matches the list.
        arrayList.remove(this.viewHolder.getPosition());
        this.adapter.notifyItemRangeRemoved(this.viewHolder.getPosition(), 1);
        Object trailingItem = this.toolbar.overflowAction;
        // Example: items [A, B, overflow] with the holder at 1 become [A, overflow] and nothing is
        // added; items [A, B] become [A], then [A, overflow] with an insert notice at index 1.
        if (!arrayList.contains(trailingItem)) {
            arrayList.add(trailingItem);
            adapter.notifyItemRangeInserted(arrayList.size() - 1, 1);
        }
        ActionToolbar actionToolbar2 = toolbar;
        Function2 pinListener = actionToolbar2.actionPinListener;
        // The pin listener is optional; with none set, the change is only recorded in
        // actionStates.
        if (pinListener != null) {
            pinListener.invoke(Integer.valueOf(id), Boolean.valueOf(shown));
        }
        return Unit.INSTANCE;
    }
}
