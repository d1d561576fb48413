/*
 * Shows a single RecyclerView backed by a SaveListContinuation adapter, with a ViewPickerViewModel
 * held in a holder built in the constructor. The constructor also hands SaveListCoroutine this
 * fragment, and onAttach passes backPressedCallback to the hosting activity. onCreateView inflates
 * a layout whose root is the RecyclerView and sets the adapter on it.
 */
package com.prilera.appwidgets.viewitems;

import producers.DatePickerLambda;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.p0_2;
import androidx.fragment.app.r1_2;
import androidx.lifecycle.x0_2;
import androidx.lifecycle.z0_2;

import mappings.DayOfWeekMapping;
import bj.e_2;

import ch.q_2;

import settings.AppSettings;

import com.prilera.ui.component.recyclerview.RecyclerView;

import io.dralatia.prilera.R;

import intrinsics.KotlinIntrinsics;

import pickers.AlarmPicker;

import lambdas.ViewModelFactoryLambda;
import lambdas.ViewModelOwnerLambda;

import suppliers.ViewModelOwnerSupplier;

import widgets.PickerCompanion;
import widgets.SaveListCoroutine;
import widgets.SaveListContinuation;

import viewmodels.ViewPickerViewModel;

import lazy.LazyValue;

public final class ViewPickerFragment extends Fragment implements AlarmPicker {
    public z0_2 viewModelFactory;
    public e_2 events;

    public DayOfWeekMapping binding;
    public SaveListContinuation adapter;
    /**
     * Created once per fragment instance with this fragment as first argument. onAttach hands this
     * same object to the activity on every attach.
     */
    public final p0_2 backPressedCallback = new p0_2(this, 2, 0);
    public final x0_2 viewModel;

    public ViewPickerFragment() {
        ViewModelOwnerSupplier factoryProducer = new ViewModelOwnerSupplier(this, 11);
        r1_2 ownerProducer = new r1_2(this, 3);
        LazyValue owner = AppSettings.lazy(3, new DatePickerLambda(ownerProducer, 3));
        viewModel = com.bumptech.glide.d_2.i(
            this,
            q_2.a(ViewPickerViewModel.class),
            new ViewModelOwnerLambda(owner, 2),
            new ViewModelFactoryLambda(owner, 2),
            factoryProducer
        );

        // SaveListCoroutine receives this fragment in the constructor, before onAttach or any view
        // exists.
        com.bumptech.glide.e_2.s(this).c(new SaveListCoroutine(this, null));
    }

    @Override
    public final void onAttach(Context context) {
        KotlinIntrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        FragmentActivity activity = requireActivity();
        // Runs after super.onAttach(), passing this fragment and the callback to the activity's u
        // member.
        activity.u.a(this, this.backPressedCallback);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        KotlinIntrinsics.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(R.layout.view_picker_fragment, container, false);

        // The layout root is cast directly, so it must be a RecyclerView. A null root ends in the
        // NullPointerException with message rootView below.
        if (root != null) {
            RecyclerView recycler = (RecyclerView) root;

            // The same RecyclerView is passed twice, so binding.content and binding.root below are
            // one view. The adapter set on content therefore sits on the returned root.
            DayOfWeekMapping mapping = new DayOfWeekMapping(27, recycler, recycler);
            this.binding = mapping;

            // A new adapter is created on every onCreateView, replacing any adapter kept from an
            // earlier view.
            SaveListContinuation newAdapter = new SaveListContinuation(this);
            this.adapter = newAdapter;

            DayOfWeekMapping binding = this.binding;
            // binding was assigned just above, so the throwing branch after this block is reached
            // only if the field is cleared in between.
            if (binding != null) {
                RecyclerView recyclerView = (RecyclerView) binding.content;
                recyclerView.setAdapter(this.adapter);

                RecyclerView finalRecyclerView = (RecyclerView) binding.root;
                KotlinIntrinsics.checkNotNullExpressionValue(finalRecyclerView, "binding.root");

                return finalRecyclerView;
            }
            KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        throw new NullPointerException("rootView");
    }

    public static final PickerCompanion Companion = new PickerCompanion();
}
