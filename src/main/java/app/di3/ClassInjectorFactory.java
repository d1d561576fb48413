/*
 * Maps a fixed case number to a members injector for one Android class. create checks that the
 * given instance has the expected class and then returns a FieldInjector, ComponentMembersInjector
 * or MembersInjectorSwitch, each built with the same AppComponent and a second index. The cases
 * follow a strict cycle: case k picks the injector kind k mod 3, in the order FieldInjector,
 * ComponentMembersInjector, MembersInjectorSwitch, and the index 10 + k / 3. So cases 0 through
 * 28, plus the default, cover indices 10 through 19. The only state is the two final fields set in
 * the constructor.
 */
package app.di3;

import dagger.android.AndroidInjector;

import com.prilera.core.appwidgets.newtask.NewTaskWidgetUpdateJobService;
import com.prilera.core.component.logbook.LogbookFragment;
import com.prilera.core.component.main.MainActivity;
import com.prilera.core.component.main.MainFragment;
import com.prilera.core.component.search.SearchActivity;
import com.prilera.core.component.settings.SettingsAboutUsFragment;
import com.prilera.core.component.settings.SettingsAccountFragment;
import com.prilera.core.component.settings.SettingsDateAndTimeFragment;
import com.prilera.core.component.settings.SettingsFragment;
import com.prilera.core.component.settings.SettingsIntegrationsFragment;
import com.prilera.core.component.settings.SettingsNotificationsFragment;
import com.prilera.core.component.settings.SettingsProductivityFragment;
import com.prilera.core.component.settings.SettingsSubscriptionFragment;
import com.prilera.core.component.settings.SettingsSupportFragment;
import com.prilera.core.component.settings.SettingsThemeAndUiFragment;
import com.prilera.core.component.signin.SignInWithEmailFragment;
import com.prilera.core.component.taskeditor.TaskEditorActivity;
import com.prilera.core.component.taskeditor.TaskEditorFragment;
import com.prilera.core.component.today.TodayFragment;
import com.prilera.core.service.PlayBillingJobService;
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment;
import com.prilera.core.ui.picker.snoozepicker.SnoozePickerActivity;
import com.prilera.core.ui.picker.snoozepicker.SnoozePickerFragment;

import app.appwidget.newtask.NewTaskWidgetConfigFragment;
import app.dialogs.AboutDialog;
import app.dialogs.OnboardingDialog;
import app.dialogs.RateUsDialog;
import app.di2.StatsFragment;
import app.provider.SearchFragment;

import com.prilera.core.component.settings.BaseSettingsFragment;

/**
 * One instance serves one target class, fixed by caseIndex at construction. Because the field is
 * final, a separate factory object is needed for each class that this switch covers.
 */
public final class ClassInjectorFactory implements AndroidInjector.Factory<Object> {

    /**
     * The explicit cases run from 0 to 28. Any other value, whether 29, 42 or a negative number,
     * falls to the default branch and is treated as a TodayFragment.
     */
    public final int caseIndex;
    /**
     * The component is passed unchanged to every injector that this factory returns, so all of
     * them resolve from the same set of providers.
     */
    public final AppComponent component;

    /**
     * The arguments are only stored here; they are not checked. A caseIndex outside the covered
     * range does not fail until create runs and the instance cast fails.
     */
    public ClassInjectorFactory(AppComponent component, int caseIndex) {
        this.caseIndex = caseIndex;
        this.component = component;
    }

    /**
     * The returned injector is built from caseIndex alone, so the instance is used only for its
     * type check. If the instance is not of the case's class, the cast throws ClassCastException.
     * A null instance passes the cast, but getClass() on it throws NullPointerException. No
     * injection happens here; it happens later, when the caller invokes inject on the returned
     * object.
     */
    @Override
    public AndroidInjector<Object> create(Object instance) {
        // getClass() acts as a null check on the instance
        switch (caseIndex) {
            // Worked example of the cycle: case 0 gives 0 mod 3 = 0, which is FieldInjector, and
            // 10 + 0 / 3 = 10. Case 1 keeps index 10 but moves to ComponentMembersInjector.
            case 0:
                ((ListHeadingPickerFragment) instance).getClass();
                return new FieldInjector(component, 10);
            case 1:
                ((LogbookFragment)instance).getClass();
                return new ComponentMembersInjector(component, 10);
            case 2:
                ((MainActivity) instance).getClass();
                // MembersInjectorSwitch with index 10 is its MainActivity branch, which sets
                // dispatchingInjector, viewModelFactory and currentState.
                return new MembersInjectorSwitch(component, 10);
            case 3:
                ((MainFragment) instance).getClass();
                return new FieldInjector(component, 11);
            case 4:
                ((NewTaskWidgetConfigFragment)instance).getClass();
                return new ComponentMembersInjector(component, 11);
            case 5:
                ((NewTaskWidgetUpdateJobService)instance).getClass();
                return new MembersInjectorSwitch(component, 11);
            case 6:
                ((OnboardingDialog)instance).getClass();
                return new FieldInjector(component, 12);
            case 7:
                ((PlayBillingJobService)instance).getClass();
                return new ComponentMembersInjector(component, 12);
            case 8:
                ((RateUsDialog)instance).getClass();
                return new MembersInjectorSwitch(component, 12);
            case 9:
                ((AboutDialog) instance).getClass();
                return new FieldInjector(component, 13);
            case 10:
                ((SearchActivity)instance).getClass();
                // Case 10 traced: 10 mod 3 = 1 gives ComponentMembersInjector, and 10 / 3 = 3
                // gives index 13.
                return new ComponentMembersInjector(component, 13);
            case 11:
                ((SearchFragment)instance).getClass();
                return new MembersInjectorSwitch(component, 13);
            case 12:
                ((SettingsAboutUsFragment) instance).getClass();
                return new FieldInjector(component, 14);
            case 13:
                ((SettingsAccountFragment)instance).getClass();
                return new ComponentMembersInjector(component, 14);
            case 14:
                ((SettingsDateAndTimeFragment)instance).getClass();
                return new MembersInjectorSwitch(component, 14);
            case 15:
                ((SettingsFragment) instance).getClass();
                return new FieldInjector(component, 15);
            case 16:
                ((SettingsIntegrationsFragment)instance).getClass();
                return new ComponentMembersInjector(component, 15);
            case 17:
                ((SettingsNotificationsFragment)instance).getClass();
                return new MembersInjectorSwitch(component, 15);
            case 18:
                ((SettingsProductivityFragment) instance).getClass();
                return new FieldInjector(component, 16);
            case 19:
                ((SettingsSubscriptionFragment)instance).getClass();
                return new ComponentMembersInjector(component, 16);
            case 20:
                ((SettingsSupportFragment)instance).getClass();
                return new MembersInjectorSwitch(component, 16);
            case 21:
                ((SettingsThemeAndUiFragment) instance).getClass();
                return new FieldInjector(component, 17);
            case 22:
                ((BaseSettingsFragment)instance).getClass();
                // The cast here is to the base settings type, so an instance of any subclass of
                // BaseSettingsFragment passes this check, not only one exact class.
                return new ComponentMembersInjector(component, 17);
            case 23:
                ((SignInWithEmailFragment)instance).getClass();
                return new MembersInjectorSwitch(component, 17);
            case 24:
                ((SnoozePickerActivity) instance).getClass();
                return new FieldInjector(component, 18);
            case 25:
                ((SnoozePickerFragment)instance).getClass();
                return new ComponentMembersInjector(component, 18);
            case 26:
                ((StatsFragment)instance).getClass();
                return new MembersInjectorSwitch(component, 18);
            case 27:
                ((TaskEditorActivity) instance).getClass();
                return new FieldInjector(component, 19);
            case 28:
                ((TaskEditorFragment)instance).getClass();
                return new ComponentMembersInjector(component, 19);
            // The default covers case 29 in the cycle (29 mod 3 = 2 and 10 + 9 = 19) and also
            // every unmatched caseIndex. That is why a bad index surfaces as a TodayFragment cast
            // failure.
            default:
                ((TodayFragment)instance).getClass();
                // Index 19 in MembersInjectorSwitch is the TodayFragment branch, so this type
                // check and that branch's cast agree.
                return new MembersInjectorSwitch(component, 19);
        }
    }

}
