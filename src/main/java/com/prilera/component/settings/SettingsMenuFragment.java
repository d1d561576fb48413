/*
 * Shows the settings menu as a single RecyclerView. The constructor prepares a MenuItemsLazy
 * around a ViewModelOwnerSupplier, and onCreateView reads its value as a List and gives it, with
 * the context, to a new MenuAdapter. onStart creates a new SettingsLifecycleTask for this fragment
 * on every start.
 */
package com.prilera.component.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.d_2;

import com.prilera.ui.component.recyclerview.RecyclerView;

import io.dralatia.prilera.R;

import java.util.List;

import lazyvalues.MenuItemsLazy;

import layoutbinding.MenuBinding;

import intrinsics.KotlinIntrinsics;

import suppliers.ViewModelOwnerSupplier;

import adapters.MenuAdapter;

public final class SettingsMenuFragment extends Fragment {

    public static final int DEFAULT_POSITION = 0;

    public final MenuItemsLazy menuItems;
    /**
     * Null until the first onCreateView. A new adapter replaces it each time the view is created
     * again.
     */
    public MenuAdapter adapter;

    public SettingsMenuFragment() {
        ViewModelOwnerSupplier function0 = new ViewModelOwnerSupplier(this, 21);
        // Created once per fragment instance and final, so a recreated view reads the same holder.
        menuItems = new MenuItemsLazy(function0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        KotlinIntrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.settings_menu_fragment, container, false);
        if (inflate != null) {
            SettingsMenuFragment fragment = this;
            // The inflated view is cast directly, so the layout's top element must itself be this
            // RecyclerView. Otherwise the cast throws ClassCastException.
            RecyclerView recyclerView = (RecyclerView) inflate;
            // The same view is passed as both the root and the list.
            MenuBinding binding = new MenuBinding(27, recyclerView, recyclerView);
            Context requireContext = requireContext();
            KotlinIntrinsics.checkNotNullValue(requireContext, "requireContext()");
            adapter = new MenuAdapter(fragment, requireContext, (List) fragment.menuItems.getValue());
            ((RecyclerView) binding.recyclerView).setAdapter(adapter);
            RecyclerView root = (RecyclerView) binding.root;
            KotlinIntrinsics.checkNotNullValue(root, "binding.root");
            return root;
        } else {
            throw new NullPointerException("rootView");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs after super.onStart() on every start, not just the first, building a new
        // SettingsLifecycleTask with this fragment and 1 each time.
        d_2.m(this).b(new SettingsLifecycleTask(this, 1));
    }
}
