/*
 * Lets the user pick a group, or create one named after the search text, and posts the result on
 * the EventBus as an EventGroupSelected tagged with the "event-id" argument. The constructor
 * builds the shared PickerAdapter and a placeholder "create new" row, and starts
 * CurrentUserCoroutine and GroupLoadCoroutine. onCreateView builds the view binding by hand and
 * wires the search field and clear button. confirmSelection turns the typed text into a result:
 * the first group whose name matches, otherwise the first row, where the placeholder starts
 * SaveGroupCoroutine. onStart scrolls to the group named by the "selected" argument once the
 * adapter has items, and otherwise registers groupObserver, which onStop removes. `binding` is
 * non-null only from onCreateView until onDestroyView.
 */
package com.prilera.ui.picker.grouppicker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.n2_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.x0_2;
import androidx.lifecycle.z0_2;

import adapters.PickerAdapter;

import alarms.AlarmPicker;

import bindings.SearchInputBinding;

import clicks.ViewClickListener;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.prilera.c503.CurrentUser;
import com.prilera.model.XGroup;
import com.prilera.ui.component.recyclerview.RecyclerView;

import common.AppSettings;
import common.ClassReferences;

import coroutines.CoroutineLauncher;

import editoractions.SearchEditorActionListener;

import eventbus.EventBus;

import groupeditor.GroupEditorViewModel;

import groups.GroupItem;

import grouptasks.CurrentUserCoroutine;
import grouptasks.EventGroupSelected;
import grouptasks.GroupLoadCoroutine;
import grouptasks.SaveGroupCoroutine;

import intrinsics.KotlinIntrinsics;

import io.dralatia.prilera.R;

import java.util.Iterator;
import java.util.Locale;

import lambdas.DatePickerLambdaOwner;

import listutils.ListUtils;

import observers.DataObserver;

import producers.DatePickerLambda;

import savelist.SaveListContinuation;

import state.CurrentState;

import strings.TextChecks;

import tracking.Analytics;

import values.LazyValue;

import vibration.VibratorService;

import viewbindings.GroupPickerFragmentBinding;

import viewfinder.ViewFinder;

import viewmodels.ViewModelFactoryLambda;
import viewmodels.ViewModelOwnerLambda;

@SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
public final class GroupPickerFragment extends Fragment implements AlarmPicker {
    public static final int $stable = 0;
    public z0_2 viewModelFactory;
    // postResult throws if this is still null when a result is posted.
    public EventBus events;
    // onCreateView and onDestroy both throw if this has not been set.
    public Analytics analytics;
    public VibratorService settings;
    public CurrentState selectionHelper;
    // Read from the "selected" argument each time the view is created; scrollToSelected finds its
    // row through its hashCode.
    public String selected;
    // Non-null only between onCreateView and onDestroyView; getSearchText and scrollToSelected
    // both need it to be set.
    public GroupPickerFragmentBinding binding;
    public CurrentUser currentUser;
    // Registered on the adapter by onStart only while the adapter has no items, and unregistered
    // in onStop.
    public final DataObserver groupObserver = new DataObserver(this, 3);
    public final x0_2 viewModel$delegate;
    public final PickerAdapter adapter;
    // Placeholder row built from the string "create-new" with an empty name; confirmSelection
    // checks whether the first row equals it to decide whether to create a group.
    public final GroupItem createNewItem;

    public GroupPickerFragment() {
        SaveListContinuation factoryProducer = new SaveListContinuation(this, 1);
        DatePickerLambdaOwner ownerProducer = new DatePickerLambdaOwner(this, 27);
        LazyValue owner = AppSettings.lazy(3, new DatePickerLambda(ownerProducer, 29));
        this.viewModel$delegate = d_2.i(this, ClassReferences.getOrCreateKotlinClass(GroupEditorViewModel.class), new ViewModelOwnerLambda(owner, 28), new ViewModelFactoryLambda(owner, 28), factoryProducer);
        this.adapter = new PickerAdapter(this);
        this.createNewItem = new GroupItem(new XGroup("create-new", 0L, "", 0, 10, null), false, 62);
        // Both coroutines are started in the constructor, before any view exists.
        e_2.s(this).c(new CurrentUserCoroutine(this, null));
        e_2.s(this).c(new GroupLoadCoroutine(this, null));
    }

    // Returns null when the search text is null or blank, when the adapter is empty, or when no
    // name matches. Otherwise it returns the first item in adapter order whose name contains the
    // text, with both lowered in the default locale: typing "wo" finds "Work" before "Homework" if
    // "Work" comes first.
    public final GroupItem findMatchingGroup() {
        String searchText = getSearchText();
        if (searchText != null && !TextChecks.isBlank(searchText)) {
            PickerAdapter pickerAdapter = this.adapter;
            if (!pickerAdapter.getItems().isEmpty()) {
                String searchText2 = getSearchText();
                KotlinIntrinsics.checkNotNull(searchText2);
                Locale locale = Locale.getDefault();
                KotlinIntrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                String lowerCase = searchText2.toLowerCase(locale);
                KotlinIntrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                // First item whose group name contains the search text, ignoring case.
                Iterator iterator = pickerAdapter.getItems().iterator();
                while (iterator.hasNext()) {
                    GroupItem groupItem = (GroupItem) iterator.next();
                    // Null items, items with no group and groups with no name are skipped instead
                    // of stopping the search.
                    if (groupItem != null) {
                        XGroup group = groupItem.group;
                        if (group != null) {
                            String name = group.getName();
                            if (name != null) {
                                Locale nameLocale = Locale.getDefault();
                                KotlinIntrinsics.checkNotNullExpressionValue(nameLocale, "getDefault()");
                                String lowerName = name.toLowerCase(nameLocale);
                                KotlinIntrinsics.checkNotNullExpressionValue(lowerName, "this as java.lang.String).toLowerCase(locale)");
                                if (TextChecks.contains(lowerName, lowerCase, false)) {
                                    return groupItem;
                                }
                            }
                        }
                    }
                }
                return null;
            }
        }
        return null;
    }

    // Reads the live text of the search field, so it needs `binding` to be set, and gives null
    // when the field has no Editable.
    public final String getSearchText() {
        GroupPickerFragmentBinding groupPickerFragmentBinding = this.binding;
        KotlinIntrinsics.checkNotNull(groupPickerFragmentBinding);
        Editable text = ((SearchInputBinding) groupPickerFragmentBinding.search).searchText.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    // A name match comes first. With no match, the first row decides: if it is the placeholder, a
    // new group named after the search text is saved, and otherwise that row's group is posted.
    // The adapter must not be empty here.
    public final void confirmSelection() {
        GroupItem findMatchingGroup = findMatchingGroup();
        if (findMatchingGroup != null) {
            postResult(findMatchingGroup.group);
            return;
        }
        Object firstOrNull = ListUtils.firstOrNull(this.adapter.items);
        KotlinIntrinsics.checkNotNull(firstOrNull);
        GroupItem groupItem = (GroupItem) firstOrNull;
        if (KotlinIntrinsics.areEqual(groupItem, this.createNewItem)) {
            Object companion = XGroup.Companion;
            String searchText = getSearchText();
            KotlinIntrinsics.checkNotNull(searchText);
            // The new group uses the search text as its name; SaveGroupCoroutine does the saving,
            // and nothing is posted from this method on this path.
            XGroup xGroup = new XGroup(null, 0L, searchText, 0, 11, null);
            CoroutineLauncher.launch(e_2.s(this), null, 0, new SaveGroupCoroutine(this, xGroup, null), 3);
        } else {
            postResult(groupItem.group);
        }
    }

    // Scrolls to the row whose hash matches `selected`, or to the top: with no selection, or with
    // a selection that findPositionByHash gives as -1, the position becomes 0.
    public final void scrollToSelected() {
        String selected = this.selected;
        int findPositionByHash;
        if (selected != null) {
            // The String hashCode is widened to long, and that value is the key passed to
            // findPositionByHash.
            long hash = selected.hashCode();
            findPositionByHash = this.adapter.findPositionByHash(hash);
        } else {
            findPositionByHash = 0;
        }
        GroupPickerFragmentBinding groupPickerFragmentBinding = this.binding;
        KotlinIntrinsics.checkNotNull(groupPickerFragmentBinding);
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) groupPickerFragmentBinding.items).getLayoutManager();
        KotlinIntrinsics.checkNotNull(layoutManager);
        if (findPositionByHash == -1) {
            findPositionByHash = 0;
        }
        layoutManager.scrollToPosition(findPositionByHash);
    }

    public final void postResult(XGroup xGroup) {
        EventBus eventBus = this.events;
        if (eventBus != null) {
            // requireArguments throws if the fragment has no arguments, and Bundle.getInt gives 0
            // when "event-id" is absent.
            eventBus.post(new EventGroupSelected(requireArguments().getInt("event-id"), xGroup));
        } else {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("events");
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KotlinIntrinsics.checkNotNullParameter(inflater, "inflater");
        Analytics analytics = this.analytics;
        if (analytics == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("analytics");
            throw null;
        }
        // The entry event is logged before anything is inflated, so it is recorded even if
        // inflation later fails.
        Analytics.logEvent(analytics, "group_picker_enter");
        this.selected = requireArguments().getString("selected");
        View view = inflater.inflate(R.layout.group_picker_fragment, container, false);
        // Holds the id of the first required view that was not found: it starts as items and
        // switches to search if only the search view is missing.
        int missingId = R.id.items;
        RecyclerView items = (RecyclerView) ViewFinder.findChildViewById(view, R.id.items);
        if (items != null) {
            ConstraintLayout layout = (ConstraintLayout) view;
            View searchView = ViewFinder.findChildViewById(view, R.id.search);
            if (searchView != null) {
                SearchInputBinding searchInputBinding = SearchInputBinding.bind(searchView);
                // The inflated ConstraintLayout is passed twice, once as the binding's root and
                // once as its layout field.
                GroupPickerFragmentBinding inflate = new GroupPickerFragmentBinding(layout, items, layout, searchInputBinding);
                this.binding = inflate;
                ((RecyclerView) inflate.items).setAdapter(this.adapter);
                GroupPickerFragmentBinding groupPickerFragmentBinding = this.binding;
                KotlinIntrinsics.checkNotNull(groupPickerFragmentBinding);
                TextView searchText = ((SearchInputBinding) groupPickerFragmentBinding.search).searchText;
                KotlinIntrinsics.checkNotNullExpressionValue(searchText, "binding.search.searchText");
                searchText.addTextChangedListener(new n2_2(5, this));
                GroupPickerFragmentBinding groupPickerFragmentBinding2 = this.binding;
                KotlinIntrinsics.checkNotNull(groupPickerFragmentBinding2);
                ((SearchInputBinding) groupPickerFragmentBinding2.search).searchText.setOnEditorActionListener(new SearchEditorActionListener(this, 5));
                GroupPickerFragmentBinding groupPickerFragmentBinding3 = this.binding;
                KotlinIntrinsics.checkNotNull(groupPickerFragmentBinding3);
                ((SearchInputBinding) groupPickerFragmentBinding3.search).clearButton.setEnabled(false);
                GroupPickerFragmentBinding groupPickerFragmentBinding4 = this.binding;
                KotlinIntrinsics.checkNotNull(groupPickerFragmentBinding4);
                ((SearchInputBinding) groupPickerFragmentBinding4.search).clearButton.setOnClickListener(new ViewClickListener(this, 22));
                GroupPickerFragmentBinding groupPickerFragmentBinding5 = this.binding;
                KotlinIntrinsics.checkNotNull(groupPickerFragmentBinding5);
                ConstraintLayout root = (ConstraintLayout) groupPickerFragmentBinding5.root;
                KotlinIntrinsics.checkNotNullExpressionValue(root, "binding.root");
                return root;
            }
            missingId = R.id.search;
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // A layout without the items or search view fails here with the resource name of the
        // missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy() {
        Analytics analytics = this.analytics;
        if (analytics != null) {
            // Logs the exit event before super.onDestroy; if analytics is null, the method throws
            // before calling super.
            Analytics.logEvent(analytics, "group_picker_exit");
            super.onDestroy();
        } else {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("analytics");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding once the view is gone, so getSearchText and scrollToSelected must not
        // be called until onCreateView runs again.
        this.binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // If items are already loaded, it scrolls and refreshes every row at once; otherwise it
        // registers groupObserver on the adapter instead.
        if (!this.adapter.getItems().isEmpty()) {
            scrollToSelected();
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.registerAdapterDataObserver(this.groupObserver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart registers groupObserver again if the list is still empty.
        try {
            this.adapter.unregisterAdapterDataObserver(this.groupObserver);
        } catch (IllegalStateException e) {
            // groupObserver was not registered.
        }
    }
}
