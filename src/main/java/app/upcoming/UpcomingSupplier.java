/*
 * Function0 that supplies either the fragment's factory or a new calendar view, according to kind.
 */
package app.upcoming;

import com.prilera.core.component.upcoming.UpcomingFragment;

import kotlin.jvm.functions.Function0;

import app.upcoming.UpcomingCalendarView;

public final class UpcomingSupplier implements Function0<Object> {
    public final int kind;
    public final UpcomingFragment fragment;

    public UpcomingSupplier(UpcomingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Only kind 1 creates a new UpcomingCalendarView on each call; requireContext throws
        // IllegalStateException if the fragment is not attached. Every other kind returns
        // getFactory().
        switch(kind) {
            case 0:
                return fragment.getFactory();
            case 1:
                return new UpcomingCalendarView(fragment.requireContext());
            case 2:
                return fragment.getFactory();
            default:
                return fragment.getFactory();
        }
    }
}
