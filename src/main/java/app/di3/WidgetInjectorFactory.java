/*
 * Maps a case number to a members injector for widget, upcoming and welcome classes, using the
 * same cycle as ClassInjectorFactory but starting at index 20. Case k returns FieldInjector,
 * ComponentMembersInjector or MembersInjectorSwitch according to k mod 3, with index 20 + k / 3,
 * so cases 0 through 8 cover indices 20 through 22. The instance is only type-checked, and the
 * returned injector does the actual field work.
 */
package app.di3;

import dagger.android.AndroidInjector;

import com.prilera.core.appwidgets.WidgetDeleteJobService;
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetActionJobService;
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetService;
import app.widget.WidgetSettingsActivity;
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsFragment;
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetUpdateJobService;
import com.prilera.core.appwidgets.viewitems.ViewPickerFragment;
import com.prilera.core.component.upcoming.UpcomingFragment;
import com.prilera.welcome.presentation.ui.WelcomeFragment;

public final class WidgetInjectorFactory implements AndroidInjector.Factory<Object> {

    /**
     * The explicit cases are 0 to 7. Any other value is handled as case 8 and expects a
     * WidgetDeleteJobService.
     */
    public final int caseIndex;
    public final AppComponent component;

    public WidgetInjectorFactory(AppComponent component, int caseIndex) {
        this.caseIndex = caseIndex;
        this.component = component;
    }

    @Override
    public AndroidInjector<Object> create(Object instance) {
        // getClass() acts as a null check on the instance
        switch (caseIndex) {
            // Case 0 traced: 0 mod 3 = 0 gives FieldInjector, and 20 + 0 gives index 20.
            case 0:
                ((UpcomingFragment) instance).getClass();
                return new FieldInjector(component, 20);
            case 1:
                ((ViewItemsWidgetActionJobService)instance).getClass();
                return new ComponentMembersInjector(component, 20);
            case 2:
                ((ViewItemsWidgetService) instance).getClass();
                // MembersInjectorSwitch index 20 is its ViewItemsWidgetService branch, which sets
                // json and service.
                return new MembersInjectorSwitch(component, 20);
            case 3:
                ((WidgetSettingsActivity)instance).getClass();
                return new FieldInjector(component, 21);
            case 4:
                ((ViewItemsWidgetSettingsFragment)instance).getClass();
                return new ComponentMembersInjector(component, 21);
            case 5:
                ((ViewItemsWidgetUpdateJobService) instance).getClass();
                return new MembersInjectorSwitch(component, 21);
            case 6:
                ((ViewPickerFragment)instance).getClass();
                return new FieldInjector(component, 22);
            case 7:
                ((WelcomeFragment)instance).getClass();
                return new ComponentMembersInjector(component, 22);
            // The default covers case 8 (8 mod 3 = 2, 20 + 2 = 22) together with every unmatched
            // caseIndex.
            default:
                ((WidgetDeleteJobService) instance).getClass();
                return new MembersInjectorSwitch(component, 22);
        }
    }

}
