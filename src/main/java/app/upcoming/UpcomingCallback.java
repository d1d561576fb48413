/*
 * Function1 that forwards its argument to the fragment according to kind: 0 opens the date picker
 * for a View, and any other kind scrolls to a LocalDate.
 */
package app.upcoming;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.View;

import com.prilera.core.component.upcoming.UpcomingFragment;

import java.time.LocalDate;

public final class UpcomingCallback implements Function1<Object, Object> {
    public final int kind;
    public final UpcomingFragment fragment;

    public UpcomingCallback(UpcomingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object arg) {
        // An argument of the wrong type makes the cast throw ClassCastException.
        switch(kind) {
            case 0:
                fragment.showDatePicker((View)arg);
                return Unit.INSTANCE;
            default:
                fragment.scrollToDate((LocalDate)arg);
                return Unit.INSTANCE;
        }
    }
}
