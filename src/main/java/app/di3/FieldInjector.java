/*
 * Performs member injection for one concrete screen, dialog or service class, chosen by the index
 * fixed at construction. inject casts the instance to that index's class and writes each of its
 * fields from the matching provider on AppComponent, so the instance must already exist and be of
 * that class or a subclass. InjectorFactory.create hands out indices 0 through 9 after checking
 * the instance's class. Both fields are final, so a given FieldInjector takes the same branch on
 * every call.
 */
package app.di3;

import dagger.android.AndroidInjector;

import app.analytics.AuthAnalytics;
import app.core.AppConfig;
import app.dialogs.AboutDialog;
import app.dialogs.OnboardingDialog;
import app.dialogs.OptionsDialog;
import app.dialogs.SheetStatePair;
import org.greenrobot.eventbus.EventBus;
import app.home.PopService;
import app.home.VibratorService;
import app.session.SessionState;
import grouppicker.DismissOnEventFragment;

import com.prilera.core.alarms.AlarmReadAloudService;
import app.widget.WidgetSettingsActivity;
import com.prilera.core.appwidgets.viewitems.ViewPickerFragment;
import com.prilera.core.component.eventeditor.EventEditorActivity;
import com.prilera.core.component.getsubscribed.GetSubscribedActivity;
import com.prilera.core.component.headingeditor.HeadingEditorFragment;
import com.prilera.core.component.listeditor.ListEditorFragment;
import com.prilera.core.component.main.MainFragment;
import com.prilera.core.component.settings.SettingsAboutUsFragment;
import com.prilera.core.component.settings.SettingsFragment;
import com.prilera.core.component.settings.SettingsProductivityFragment;
import com.prilera.core.component.settings.SettingsThemeAndUiFragment;
import com.prilera.core.component.taskeditor.TaskEditorActivity;
import com.prilera.core.component.upcoming.UpcomingFragment;
import com.prilera.core.ui.picker.colorpicker.ColorPickerFragment;
import com.prilera.core.ui.picker.datepicker.DatePickerFragment;
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerFragment;
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment;
import com.prilera.core.ui.picker.snoozepicker.SnoozePickerActivity;

public final class FieldInjector implements AndroidInjector<Object> {
    /**
     * Selects the switch branch in inject, and with it the only class this injector accepts; 0 to
     * 21 are listed, and anything else falls to the ViewPickerFragment default.
     */
    public final int index;
    /**
     * Source of every provider and of providerMap(); it is read on each inject call, not captured
     * per field.
     */
    public final AppComponent component;

    public FieldInjector(AppComponent appComponent, int i) {
        this.index = i;
        this.component = appComponent;
    }

    @Override
    public void inject(Object instance) {
        // In every branch the cast comes before any provider is asked for a value, so an instance
        // of the wrong class throws ClassCastException with no field written and no provider
        // called. A null instance passes the cast and fails with NullPointerException on the first
        // field write, after that write's provider get() has already run.
        switch (this.index) {
            case 0:
                ((AlarmReadAloudService) instance).scope = (SessionState) this.component.sessionStateProvider.get();
                return;
            case 1:
                ((ColorPickerFragment) instance).analytics = (AuthAnalytics) this.component.authAnalyticsProvider.get();
                return;
            case 2: {
                AppComponent appComponent = this.component;
                // OptionsDialog gets events and config; the dialog is cast once into a local so
                // both writes share it.
                OptionsDialog optionsDialog = (OptionsDialog) instance;
                optionsDialog.events = (EventBus) appComponent.eventBusProvider.get();
                optionsDialog.config = (AppConfig) appComponent.appConfigProvider.get();
                return;
            }
            case 3: {
                AppComponent appComponent = this.component;
                // DatePickerFragment receives three fields, and its preferences field is filled
                // from eventBusProvider because its declared type is EventBus.
                DatePickerFragment datePickerFragment = (DatePickerFragment) instance;
                datePickerFragment.viewModelFactory = (ViewModelFactory) appComponent.viewModelFactoryProvider.get();
                datePickerFragment.preferences = (EventBus) appComponent.eventBusProvider.get();
                datePickerFragment.analytics = (AuthAnalytics) appComponent.authAnalyticsProvider.get();
                return;
            }
            case 4: {
                AppComponent appComponent = this.component;
                // DateTimePickerFragment takes five fields, the same first three as the date
                // picker plus showcase from sheetStatePairProvider and currentState from
                // sessionStateProvider.
                DateTimePickerFragment dateTimePickerFragment = (DateTimePickerFragment) instance;
                dateTimePickerFragment.viewModelFactory = (ViewModelFactory) appComponent.viewModelFactoryProvider.get();
                dateTimePickerFragment.events = (EventBus) appComponent.eventBusProvider.get();
                dateTimePickerFragment.analytics = (AuthAnalytics) appComponent.authAnalyticsProvider.get();
                dateTimePickerFragment.showcase = (SheetStatePair) appComponent.sheetStatePairProvider.get();
                dateTimePickerFragment.currentState = (SessionState) appComponent.sessionStateProvider.get();
                return;
            }
            case 5: {
                AppComponent appComponent = this.component;
                // This is the first of the activity branches (5, 6, 18, 19 and 21), which all set
                // dispatchingInjector from appComponent.providerMap(), called afresh on each
                // inject. Branches 5, 6, 18 and 19 also set currentState and events in that order.
                EventEditorActivity eventEditorActivity = (EventEditorActivity) instance;
                eventEditorActivity.dispatchingInjector = appComponent.providerMap();
                eventEditorActivity.currentState = (SessionState) appComponent.sessionStateProvider.get();
                eventEditorActivity.events = (EventBus) appComponent.eventBusProvider.get();
                return;
            }
            case 6: {
                AppComponent appComponent = this.component;
                // GetSubscribedActivity is injected with exactly the same three fields and
                // providers as the event editor activity above.
                GetSubscribedActivity getSubscribedActivity = (GetSubscribedActivity) instance;
                getSubscribedActivity.dispatchingInjector = appComponent.providerMap();
                getSubscribedActivity.currentState = (SessionState) appComponent.sessionStateProvider.get();
                getSubscribedActivity.events = (EventBus) appComponent.eventBusProvider.get();
                return;
            }
            case 7:
                ((DismissOnEventFragment) instance).events = (EventBus) this.component.eventBusProvider.get();
                return;
            case 8: {
                AppComponent appComponent = this.component;
                // HeadingEditorFragment takes seven fields. Case 9 fills the same seven fields
                // from the same providers in the same order for ListEditorFragment.
                HeadingEditorFragment headingEditorFragment = (HeadingEditorFragment) instance;
                headingEditorFragment.factory = (ViewModelFactory) appComponent.viewModelFactoryProvider.get();
                headingEditorFragment.vibratorService = (VibratorService) appComponent.vibratorServiceProvider.get();
                headingEditorFragment.analytics = (AuthAnalytics) appComponent.authAnalyticsProvider.get();
                headingEditorFragment.config = (AppConfig) appComponent.appConfigProvider.get();
                headingEditorFragment.events = (EventBus) appComponent.eventBusProvider.get();
                headingEditorFragment.showcase = (SheetStatePair) appComponent.sheetStatePairProvider.get();
                headingEditorFragment.currentState = (SessionState) appComponent.sessionStateProvider.get();
                return;
            }
            case 9: {
                AppComponent appComponent = this.component;
                ListEditorFragment listEditorFragment = (ListEditorFragment) instance;
                listEditorFragment.factory = (ViewModelFactory) appComponent.viewModelFactoryProvider.get();
                listEditorFragment.vibratorService = (VibratorService) appComponent.vibratorServiceProvider.get();
                listEditorFragment.analytics = (AuthAnalytics) appComponent.authAnalyticsProvider.get();
                listEditorFragment.config = (AppConfig) appComponent.appConfigProvider.get();
                listEditorFragment.events = (EventBus) appComponent.eventBusProvider.get();
                listEditorFragment.showcase = (SheetStatePair) appComponent.sheetStatePairProvider.get();
                listEditorFragment.currentState = (SessionState) appComponent.sessionStateProvider.get();
                return;
            }
            case 10: {
                AppComponent appComponent = this.component;
                // ListHeadingPickerFragment's field names differ from the providers feeding them:
                // repository takes the VibratorService, database the SessionState and preferences
                // the AppConfig, matched by declared type.
                ListHeadingPickerFragment listHeadingPickerFragment = (ListHeadingPickerFragment) instance;
                listHeadingPickerFragment.viewModelFactory = (ViewModelFactory) appComponent.viewModelFactoryProvider.get();
                listHeadingPickerFragment.events = (EventBus) appComponent.eventBusProvider.get();
                listHeadingPickerFragment.analytics = (AuthAnalytics) appComponent.authAnalyticsProvider.get();
                listHeadingPickerFragment.repository = (VibratorService) appComponent.vibratorServiceProvider.get();
                listHeadingPickerFragment.database = (SessionState) appComponent.sessionStateProvider.get();
                listHeadingPickerFragment.preferences = (AppConfig) appComponent.appConfigProvider.get();
                return;
            }
            case 11: {
                AppComponent appComponent = this.component;
                // MainFragment stores AppConfig in settingsStore and, besides factory and events,
                // also receives currentState.
                MainFragment mainFragment = (MainFragment) instance;
                mainFragment.factory = (ViewModelFactory) appComponent.viewModelFactoryProvider.get();
                mainFragment.events = (EventBus) appComponent.eventBusProvider.get();
                // resolved but not injected
                AuthAnalytics analytics = (AuthAnalytics) appComponent.authAnalyticsProvider.get();
                mainFragment.settingsStore = (AppConfig) appComponent.appConfigProvider.get();
                mainFragment.currentState = (SessionState) appComponent.sessionStateProvider.get();
                return;
            }
            case 12:
                ((OnboardingDialog) instance).events = (EventBus) this.component.eventBusProvider.get();
                return;
            case 13:
                ((AboutDialog) instance).viewModelFactory = (ViewModelFactory) this.component.viewModelFactoryProvider.get();
                return;
            case 14: {
                AppComponent appComponent = this.component;
                // SettingsAboutUsFragment and SettingsThemeAndUiFragment (case 17) receive the
                // same four fields. SettingsProductivityFragment (case 16) adds showcase after
                // them.
                SettingsAboutUsFragment settingsAboutUsFragment = (SettingsAboutUsFragment) instance;
                settingsAboutUsFragment.factory = (ViewModelFactory) appComponent.viewModelFactoryProvider.get();
                settingsAboutUsFragment.analytics = (AuthAnalytics) appComponent.authAnalyticsProvider.get();
                settingsAboutUsFragment.events = (EventBus) appComponent.eventBusProvider.get();
                settingsAboutUsFragment.currentState = (SessionState) appComponent.sessionStateProvider.get();
                return;
            }
            case 15:
                ((SettingsFragment) instance).events = (EventBus) this.component.eventBusProvider.get();
                return;
            case 16: {
                AppComponent appComponent = this.component;
                SettingsProductivityFragment settingsProductivityFragment = (SettingsProductivityFragment) instance;
                settingsProductivityFragment.factory = (ViewModelFactory) appComponent.viewModelFactoryProvider.get();
                settingsProductivityFragment.analytics = (AuthAnalytics) appComponent.authAnalyticsProvider.get();
                settingsProductivityFragment.events = (EventBus) appComponent.eventBusProvider.get();
                settingsProductivityFragment.currentState = (SessionState) appComponent.sessionStateProvider.get();
                settingsProductivityFragment.showcase = (SheetStatePair) appComponent.sheetStatePairProvider.get();
                return;
            }
            case 17: {
                AppComponent appComponent = this.component;
                SettingsThemeAndUiFragment settingsThemeAndUiFragment = (SettingsThemeAndUiFragment) instance;
                settingsThemeAndUiFragment.factory = (ViewModelFactory) appComponent.viewModelFactoryProvider.get();
                settingsThemeAndUiFragment.analytics = (AuthAnalytics) appComponent.authAnalyticsProvider.get();
                settingsThemeAndUiFragment.events = (EventBus) appComponent.eventBusProvider.get();
                settingsThemeAndUiFragment.currentState = (SessionState) appComponent.sessionStateProvider.get();
                return;
            }
            case 18: {
                AppComponent appComponent = this.component;
                SnoozePickerActivity snoozePickerActivity = (SnoozePickerActivity) instance;
                snoozePickerActivity.dispatchingInjector = appComponent.providerMap();
                snoozePickerActivity.currentState = (SessionState) appComponent.sessionStateProvider.get();
                snoozePickerActivity.events = (EventBus) appComponent.eventBusProvider.get();
                return;
            }
            case 19: {
                AppComponent appComponent = this.component;
                TaskEditorActivity taskEditorActivity = (TaskEditorActivity) instance;
                taskEditorActivity.dispatchingInjector = appComponent.providerMap();
                taskEditorActivity.currentState = (SessionState) appComponent.sessionStateProvider.get();
                taskEditorActivity.events = (EventBus) appComponent.eventBusProvider.get();
                return;
            }
            case 20: {
                AppComponent appComponent = this.component;
                // UpcomingFragment is the widest branch, with eight fields, and the only one here
                // that reads popServiceProvider.
                UpcomingFragment upcomingFragment = (UpcomingFragment) instance;
                upcomingFragment.factory = (ViewModelFactory) appComponent.viewModelFactoryProvider.get();
                upcomingFragment.events = (EventBus) appComponent.eventBusProvider.get();
                upcomingFragment.analytics = (AuthAnalytics) appComponent.authAnalyticsProvider.get();
                upcomingFragment.config = (AppConfig) appComponent.appConfigProvider.get();
                upcomingFragment.showcase = (SheetStatePair) appComponent.sheetStatePairProvider.get();
                upcomingFragment.popService = (PopService) appComponent.popServiceProvider.get();
                upcomingFragment.vibratorService = (VibratorService) appComponent.vibratorServiceProvider.get();
                upcomingFragment.currentState = (SessionState) appComponent.sessionStateProvider.get();
                return;
            }
            case 21: {
                AppComponent appComponent = this.component;
                // The view-items and the new-task widget settings activities alike.
                WidgetSettingsActivity viewItemsWidgetSettingsActivity = (WidgetSettingsActivity) instance;
                // Unlike the other activity branches, this one sets no events field, only
                // dispatchingInjector and currentState.
                viewItemsWidgetSettingsActivity.dispatchingInjector = appComponent.providerMap();
                viewItemsWidgetSettingsActivity.currentState = (SessionState) appComponent.sessionStateProvider.get();
                return;
            }
            // Catches 22 and any other unlisted index, negative values included, and treats the
            // instance as a ViewPickerFragment needing viewModelFactory and events.
            default: {
                AppComponent appComponent = this.component;
                ViewPickerFragment viewPickerFragment = (ViewPickerFragment) instance;
                viewPickerFragment.viewModelFactory = (ViewModelFactory) appComponent.viewModelFactoryProvider.get();
                viewPickerFragment.events = (EventBus) appComponent.eventBusProvider.get();
                return;
            }
        }
    }
}
