/*
 * Holds one FragmentContainerView, stored as given, with no lookup or checks.
 */
package app.ui.binding;

import androidx.fragment.app.FragmentContainerView;

public final class FragmentHolder {
    public final FragmentContainerView container;

    public FragmentHolder(FragmentContainerView container) {
        this.container = container;
    }
}
