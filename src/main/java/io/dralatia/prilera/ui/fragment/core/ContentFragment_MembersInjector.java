/*
 * Fills a ContentFragment's view model factory, selected task lists and selected tags from three
 * providers. injectMembers calls get on each provider every time it runs and hands the result to a
 * static setter. That setter assigns the fragment field directly, so those fields must be
 * reachable from this package. The static create method builds an injector, and the setters let a
 * caller set a single field without one.
 */
package io.dralatia.prilera.ui.fragment.core;

import android.arch.lifecycle.ViewModelProvider;

import e.a.a_2;

import io.dralatia.prilera.common.SelectedTags;
import io.dralatia.prilera.common.SelectedTaskLists;

public final class ContentFragment_MembersInjector implements c.b_2<ContentFragment> {

    private final a_2<ViewModelProvider.Factory> factoryProvider;
    private final a_2<SelectedTaskLists> selectedTaskListsProvider;
    private final a_2<SelectedTags> selectedTagsProvider;

    public ContentFragment_MembersInjector(a_2<ViewModelProvider.Factory> factoryProvider,
                                    a_2<SelectedTaskLists> selectedTaskListsProvider,
                                    a_2<SelectedTags> selectedTagsProvider) {
        this.factoryProvider = factoryProvider;
        this.selectedTaskListsProvider = selectedTaskListsProvider;
        this.selectedTagsProvider = selectedTagsProvider;
    }

    public static c.b_2<ContentFragment> create(a_2<ViewModelProvider.Factory> factoryProvider,
                                                a_2<SelectedTaskLists> selectedTaskListsProvider,
                                                a_2<SelectedTags> selectedTagsProvider) {

        return new ContentFragment_MembersInjector(factoryProvider,
            selectedTaskListsProvider, selectedTagsProvider);
    }

    @Override
    public void injectMembers(ContentFragment instance) {
        // The order is factory, then task lists, then tags. Because get is called on every
        // injection, a provider that returns fresh objects gives each fragment its own.
        injectFactory(instance, factoryProvider.get());
        injectSelectedTaskLists(instance, selectedTaskListsProvider.get());
        injectSelectedTags(instance, selectedTagsProvider.get());
    }

    public static void injectFactory(ContentFragment instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    public static void injectSelectedTaskLists(ContentFragment instance, SelectedTaskLists selectedTaskLists) {
        instance.selectedTaskLists = selectedTaskLists;
    }

    public static void injectSelectedTags(ContentFragment instance, SelectedTags selectedTags) {
        instance.selectedTags = selectedTags;
    }
}
