/*
 * Shows a paged color picker for one event: it reads the event id and the current color from its
 * arguments and hands itself to a ColorPagerAdapter. It pairs the pager with a page indicator. The
 * selected page survives recreation through the saved state. Entering and leaving are logged to
 * analytics.
 */
package com.prilera.ui.picker.colorpicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import colors.ColorPagerAdapter;
import colors.ColorPickerFactory;

import io.dralatia.prilera.R;

import databindings.ColorPickerFragmentBinding;

import analytics.Analytics;

import pickers.AlarmPicker;

public final class ColorPickerFragment extends Fragment implements AlarmPicker {
    public Analytics analytics;

    public int eventId;
    public String selectedColor;

    public ColorPickerFragmentBinding binding;

    public static final ColorPickerFactory Companion = new ColorPickerFactory();

    public ColorPickerFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.logEvent(analytics, "color_picker_enter");

        // requireArguments throws if the fragment was created without arguments. An absent
        // "event-id" key reads as 0.
        eventId = requireArguments().getInt("event-id");

        selectedColor = requireArguments().getString("selected");

        binding = DataBindingUtil.inflate(inflater, R.layout.color_picker_fragment, container, false);

        ColorPagerAdapter adapter = new ColorPagerAdapter(this);

        // configure view pager and sync with indicator
        binding.pager.setAdapter(adapter);
        // A recreated fragment returns to the page it saved. A new fragment, or saved state
        // without the key, opens on the adapter's initial page.
        binding.pager.setCurrentItem(savedInstanceState == null
                ? adapter.initialPage
                : savedInstanceState.getInt("selected-page", adapter.initialPage));
        // The indicator is attached after the adapter and the current item are set, so it starts
        // on the right page.
        binding.indicator.setViewPager(binding.pager);

        return binding.root;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The state can be saved after onDestroyView has cleared binding, so the null check avoids
        // a crash and no page is stored.
        if (binding != null) {
            outState.putInt("selected-page", binding.pager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view tree while the fragment itself may stay alive,
        // for example on the back stack.
        binding = null;
    }

    @Override
    public final void onDestroy() {
        Analytics.logEvent(analytics, "color_picker_exit");
        super.onDestroy();
    }
}
