/*
 * Supplies one of five view-model factories from SettingsAccountFragment, selected by an action
 * code captured at construction; each invoke call returns the factory for that code.
 */
package com.prilera.core.component.settings;

import functions.Producer;

public final class AccountValueProvider implements Producer {

    public final SettingsAccountFragment fragment;
    public final int action;

    public AccountValueProvider(SettingsAccountFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public Object invoke() {
        // Codes 0 to 3 pick the task, list, group and heading factories; every other code yields
        // the tag factory.
        switch (action) {
            case 0: return SettingsAccountFragment.taskVmFactory(fragment);
            case 1: return SettingsAccountFragment.listVmFactory(fragment);
            case 2: return SettingsAccountFragment.groupVmFactory(fragment);
            case 3: return SettingsAccountFragment.headingVmFactory(fragment);
            default: return SettingsAccountFragment.tagVmFactory(fragment);
        }
    }
}
