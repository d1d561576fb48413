package app.upcoming;

import V8.l_2;

import android.view.View;

import com.prilera.core.component.upcoming.UpcomingFragment;

import java.time.LocalDate;

public final class UpcomingCallback implements l_2 {
    public final int kind;
    public final UpcomingFragment fragment;

    public UpcomingCallback(UpcomingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object arg) {
        // Kind 0 expects a View argument. Any other kind expects a LocalDate, or the cast throws
        // ClassCastException.
        switch(kind) {
            case 0:
                return UpcomingFragment.showDatePicker(fragment, (View)arg);
            default:
                return UpcomingFragment.scrollToDate(fragment, (LocalDate)arg);
        }
    }
}
