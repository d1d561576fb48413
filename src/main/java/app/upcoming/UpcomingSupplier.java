package app.upcoming;

import com.prilera.core.component.upcoming.UpcomingFragment;

public final class UpcomingSupplier implements V8.a_2 {
    public final int kind;
    public final UpcomingFragment fragment;

    public UpcomingSupplier(UpcomingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 2 pick fixed factories. Any other kind, not only 3, falls through to
        // eventVmFactory.
        switch(kind) {
            case 0:
                return UpcomingFragment.vmFactory(fragment);
            case 1:
                return UpcomingFragment.datePickerFactory(fragment);
            case 2:
                return UpcomingFragment.googleCalendarVMFactory(fragment);
            default:
                return UpcomingFragment.eventVmFactory(fragment);
        }
    }
}
