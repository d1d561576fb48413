/*
 * Shows a menu resource as a horizontal row of action buttons in a RecyclerView. A Toolbar that is
 * never added to this view serves only as the holder of the inflated Menu. refreshActions rebuilds
 * the adapter's items from that menu: it lets the prepare listener edit the menu, copies each
 * visible item whose stored state is not false, and puts one overflow action at the end if any
 * item was left out. setState replaces the stored states and rebuilds; the click and pin listeners
 * are only stored here.
 */
package com.prilera.core.ui.component.actiontoolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.ActionItem;


import app.picker.adapter.PickerAdapter;

import databinding.ActionToolbarBinding;

import com.prilera.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionToolbar extends FrameLayout {

    public final LayoutInflater inflater;
    public final PickerAdapter adapter;
    public final Toolbar toolbar;

    public final ActionItem overflowAction;
    public final boolean showLabels;

    /**
     * Set through the setters below; nothing in this class invokes the click or pin listener.
     */
    public Function2 actionClickListener;
    public Function2 actionPinListener;
    /**
     * Called with the toolbar's Menu at the start of each refresh, so it can show, hide or change
     * items before they are copied.
     */
    public Function1 prepareActionsListener;
    /**
     * Keyed by menu item id. An id with no entry counts as shown, so an empty map shows every
     * visible item.
     */
    public final LinkedHashMap<Integer, Boolean> actionStates = new LinkedHashMap<>();

    public ActionToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        inflater = LayoutInflater.from(context);

        // Inflated with this view as parent only for layout params, then added by hand.
        View view = inflater.inflate(R.layout.action_toolbar, this, false);
        addView(view);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        RecyclerView recyclerView = (RecyclerView) view;
        ActionToolbarBinding binding = new ActionToolbarBinding(recyclerView, recyclerView);

        adapter = new PickerAdapter(this);
        // The menu comes from this view's own attribute below; a Toolbar given the same attributes would
        // inflate it a second time.
        toolbar = new Toolbar(context);

        Drawable overflowIcon = ContextCompat.getDrawable(context, R.drawable.ic_menu_22px);
        Objects.requireNonNull(overflowIcon);

        // One ActionItem instance is reused as the trailing overflow entry on every refresh.
        overflowAction = new ActionItem(R.id.action_toolbar_menu, overflowIcon);

        binding.recycler.setHasFixedSize(true);
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ActionToolbar, 0, 0);
        // The menu resource defaults to 0 and showLabels to true.
        int menuResId = a.getResourceId(R.styleable.ActionToolbar_menu, 0);
        showLabels = a.getBoolean(R.styleable.ActionToolbar_showLabels, true);
        a.recycle();

        toolbar.inflateMenu(menuResId);

        // This first build runs before any listener can be set, so the prepare hook is skipped; a
        // caller that sets it later must call refreshActions itself.
        refreshActions();
    }

    /**
     * Example: menu items A (visible, no state), B (visible, state false) and C (hidden) give the
     * items [A, overflow].
     */
    public final void refreshActions() {
        if (prepareActionsListener != null) {
            Menu menu = toolbar.getMenu();
            prepareActionsListener.invoke(menu);
        }

        // The list is rebuilt from scratch each time, which is why the whole data set is reported
        // changed at the end.
        adapter.items.clear();

        // Visible actions whose state is false are collapsed behind the overflow action
        boolean overflowPresent = false;
        for (int index = 0; index < toolbar.getMenu().size(); index++) {
            MenuItem action = toolbar.getMenu().getItem(index);

            if (!action.isVisible()) {
                continue;
            }

            Boolean state = actionStates.get(action.getItemId());
            if (state == null || state.equals(Boolean.TRUE)) {
                adapter.items.add(new ActionItem(action.getItemId(),
                        action.getIcon(),
                        action.getTitle(),
                        showLabels));
            } else {
                overflowPresent = true;
            }
        }

        // Added once at the end, however many actions were collapsed.
        if (overflowPresent) {
            adapter.items.add(overflowAction);
        }

        adapter.notifyDataSetChanged();
    }

    public final void setOnActionClickListener(Function2 listener) {
        this.actionClickListener = listener;
    }

    public final void setOnActionPinListener(Function2 listener) {
        this.actionPinListener = listener;
    }

    public final void setOnPrepareActionsListener(Function1 listener) {
        this.prepareActionsListener = listener;
    }

    /**
     * Returns false for an unknown id or a hidden item. It does not read actionStates, so an item
     * collapsed behind the overflow still counts as visible.
     */
    public final boolean isActionVisible(int itemId) {
        MenuItem menuItem = toolbar.getMenu().findItem(itemId);
        return menuItem != null && menuItem.isVisible();
    }

    /**
     * The map replaces the old states rather than merging: an id set false before and absent from
     * the new map is shown again.
     */
    public final void setState(Map<Integer, Boolean> state) {
        actionStates.clear();
        actionStates.putAll(state);

        refreshActions();
    }
}
