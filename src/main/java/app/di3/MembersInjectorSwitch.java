/*
 * Fills the injectable fields of one target object for each case. inject casts the instance to the
 * class chosen by caseIndex and assigns each field from a provider on the shared AppComponent,
 * casting the provider's Object result to the field's type. ClassInjectorFactory builds instances
 * with indices 10 through 19, and WidgetInjectorFactory builds them with 20 through 22. Values are
 * fetched during inject, so each call asks the providers again. The object itself keeps only its
 * two constructor fields.
 */
package app.di3;

import dagger.android.AndroidInjector;

import org.greenrobot.eventbus.EventBus;

import app.alarms.AlarmNotifier;
import app.analytics.AuthAnalytics;
import app.colorpicker.ColorPickerSheet;
import app.datetimepicker.DateTimePickerDialogFragment;
import app.dialogs.EditTextDialog;
import app.dialogs.EditorDialogFragment;
import app.dialogs.RateUsDialog;
import app.dialogs.SheetStatePair;
import app.di2.StatsFragment;
import app.home.PopService;
import app.home.VibratorService;
import app.listpicker.EventDismissDialog;
import app.provider.SearchFragment;
import app.session.SessionState;
import app.sync.WidgetRepository;

import com.prilera.core.appwidgets.WidgetDeleteJobService;
import com.prilera.core.appwidgets.newtask.NewTaskWidgetUpdateJobService;
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetService;
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetUpdateJobService;
import com.prilera.core.component.completelist.CompleteListActivity;
import com.prilera.core.component.groupeditor.GroupEditorFragment;
import com.prilera.core.component.headingeditor.HeadingEditorActivity;
import com.prilera.core.component.listeditor.ListEditorActivity;
import com.prilera.core.component.main.MainActivity;
import com.prilera.core.component.settings.SettingsDateAndTimeFragment;
import com.prilera.core.component.settings.SettingsNotificationsFragment;
import com.prilera.core.component.settings.SettingsSupportFragment;
import com.prilera.core.component.signin.SignInWithEmailFragment;
import com.prilera.core.component.today.TodayFragment;

import app.picker.BasePickerDialogFragment;

import app.core.AppConfig;

import androidx.lifecycle.ViewModelProvider;

import kotlinx.serialization.json.Json;

/**
 * Only the fields assigned in a branch are touched. Any other field on the target keeps whatever
 * value it already had.
 */
public final class MembersInjectorSwitch implements AndroidInjector<Object> {

    /**
     * Cases run from 0 to 21. Any other value reaches the default branch and expects a
     * WidgetDeleteJobService. Index 22, used by WidgetInjectorFactory, is handled only through
     * that default.
     */
    public final int caseIndex;
    public final AppComponent component;

    public MembersInjectorSwitch(AppComponent component, int caseIndex) {
        this.caseIndex = caseIndex;
        this.component = component;
    }

    /**
     * Within each branch, fields are set in the order written, and each one calls get() on its
     * provider at that moment. If the instance has the wrong class, the first cast throws
     * ClassCastException before any provider is asked. A null instance passes the cast but throws
     * NullPointerException at the first field assignment, after that field's provider has already
     * been called.
     */
    @Override
    public void inject(Object instance) {
        switch (caseIndex) {
            case 0:
                {
                    ColorPickerSheet injectee = (ColorPickerSheet) instance;
                    // Branches 0, 2, 3 and 9 differ only in the cast type. Each sets just the
                    // events bus.
                    injectee.events = (EventBus) component.eventBusProvider.get();
                }
                break;
            case 1:
                {
                    CompleteListActivity injectee = (CompleteListActivity) instance;
                    // Every activity branch here (1, 7, 8 and 10) sets dispatchingInjector from
                    // component.providerMap(), presumably so the activity can inject its own
                    // children later.
                    injectee.dispatchingInjector = component.providerMap();
                    // The same viewModelFactoryProvider feeds fields declared either as
                    // ViewModelFactory or as ViewModelProvider.Factory. The cast follows each
                    // field's declared type, so the provided object must satisfy both.
                    injectee.viewModelFactory = (ViewModelFactory) component.viewModelFactoryProvider.get();
                    injectee.popService = (PopService) component.popServiceProvider.get();
                    injectee.alarmNotifier = (AlarmNotifier) component.alarmNotifierProvider.get();
                }
                break;
            case 2:
                {
                    BasePickerDialogFragment injectee = (BasePickerDialogFragment) instance;
                    injectee.events = (EventBus) component.eventBusProvider.get();
                }
                break;
            case 3:
                {
                    DateTimePickerDialogFragment injectee = (DateTimePickerDialogFragment) instance;
                    injectee.events = (EventBus) component.eventBusProvider.get();
                }
                break;
            case 4:
                {
                    EditorDialogFragment injectee = (EditorDialogFragment) instance;
                    injectee.factory = (ViewModelProvider.Factory) component.viewModelFactoryProvider.get();
                    injectee.eventBus = (EventBus) component.eventBusProvider.get();
                }
                break;
            case 5:
                {
                    EditTextDialog injectee = (EditTextDialog) instance;
                    // Despite its name, the binding field receives the ViewModelFactory from the
                    // provider.
                    injectee.binding = (ViewModelFactory) component.viewModelFactoryProvider.get();
                }
                break;
            case 6:
                {
                    GroupEditorFragment injectee = (GroupEditorFragment) instance;
                    injectee.factory = (ViewModelProvider.Factory) component.viewModelFactoryProvider.get();
                    injectee.vibratorService = (VibratorService) component.vibratorServiceProvider.get();
                    injectee.analytics = (AuthAnalytics) component.authAnalyticsProvider.get();
                    injectee.events = (EventBus) component.eventBusProvider.get();
                    // The field named showcase is filled from sheetStatePairProvider. The same
                    // pairing appears in branches 15 and 19.
                    injectee.showcase = (SheetStatePair) component.sheetStatePairProvider.get();
                    injectee.currentState = (SessionState) component.sessionStateProvider.get();
                }
                break;
            case 7:
                {
                    HeadingEditorActivity injectee = (HeadingEditorActivity) instance;
                    injectee.dispatchingInjector = component.providerMap();
                    injectee.currentState = (SessionState) component.sessionStateProvider.get();
                    injectee.events = (EventBus) component.eventBusProvider.get();
                }
                break;
            case 8:
                {
                    ListEditorActivity injectee = (ListEditorActivity) instance;
                    injectee.dispatchingInjector = component.providerMap();
                    injectee.currentState = (SessionState) component.sessionStateProvider.get();
                    injectee.events = (EventBus) component.eventBusProvider.get();
                }
                break;
            case 9:
                {
                    EventDismissDialog injectee = (EventDismissDialog) instance;
                    injectee.events = (EventBus) component.eventBusProvider.get();
                }
                break;
            case 10:
                {
                    MainActivity injectee = (MainActivity) instance;
                    injectee.dispatchingInjector = component.providerMap();
                    injectee.viewModelFactory = (ViewModelProvider.Factory) component.viewModelFactoryProvider.get();
                    injectee.currentState = (SessionState) component.sessionStateProvider.get();
                }
                break;
            case 11:
                {
                    // This branch is reached from ClassInjectorFactory case 5 (5 mod 3 = 2, index
                    // 10 + 1 = 11).
                    NewTaskWidgetUpdateJobService injectee = (NewTaskWidgetUpdateJobService) instance;
                    injectee.currentState = (SessionState) component.sessionStateProvider.get();
                    injectee.service = (WidgetRepository) component.widgetRepositoryProvider.get();
                }
                break;
            case 12:
                {
                    RateUsDialog injectee = (RateUsDialog) instance;
                    injectee.viewModelFactory = (ViewModelFactory) component.viewModelFactoryProvider.get();
                    injectee.analytics = (AuthAnalytics) component.authAnalyticsProvider.get();
                }
                break;
            case 13:
                {
                    SearchFragment injectee = (SearchFragment) instance;
                    injectee.currentState = (SessionState) component.sessionStateProvider.get();
                    injectee.factory = (ViewModelProvider.Factory) component.viewModelFactoryProvider.get();
                    // resolved but not stored
                    component.vibratorServiceProvider.get();
                    injectee.popService = (PopService) component.popServiceProvider.get();
                    injectee.analytics = (AuthAnalytics) component.authAnalyticsProvider.get();
                    injectee.events = (EventBus) component.eventBusProvider.get();
                }
                break;
            case 14:
                {
                    SettingsDateAndTimeFragment injectee = (SettingsDateAndTimeFragment) instance;
                    injectee.factory = (ViewModelProvider.Factory) component.viewModelFactoryProvider.get();
                    injectee.analytics = (AuthAnalytics) component.authAnalyticsProvider.get();
                    injectee.events = (EventBus) component.eventBusProvider.get();
                    injectee.currentState = (SessionState) component.sessionStateProvider.get();
                }
                break;
            case 15:
                {
                    SettingsNotificationsFragment injectee = (SettingsNotificationsFragment) instance;
                    injectee.factory = (ViewModelProvider.Factory) component.viewModelFactoryProvider.get();
                    injectee.analytics = (AuthAnalytics) component.authAnalyticsProvider.get();
                    injectee.events = (EventBus) component.eventBusProvider.get();
                    injectee.currentState = (SessionState) component.sessionStateProvider.get();
                    injectee.showcase = (SheetStatePair) component.sheetStatePairProvider.get();
                }
                break;
            case 16:
                {
                    SettingsSupportFragment injectee = (SettingsSupportFragment) instance;
                    injectee.factory = (ViewModelProvider.Factory) component.viewModelFactoryProvider.get();
                    injectee.analytics = (AuthAnalytics) component.authAnalyticsProvider.get();
                    injectee.events = (EventBus) component.eventBusProvider.get();
                    injectee.currentState = (SessionState) component.sessionStateProvider.get();
                }
                break;
            case 17:
                {
                    SignInWithEmailFragment injectee = (SignInWithEmailFragment) instance;
                    // resolved but not stored; getClass() acts as a null check
                    component.viewModelFactoryProvider.get();
                    // The provider get() above runs before this check. So for a null instance, the
                    // view model factory provider is still called before the NullPointerException
                    // is thrown.
                    injectee.getClass();
                    injectee.analytics = (AuthAnalytics) component.authAnalyticsProvider.get();
                    injectee.events = (EventBus) component.eventBusProvider.get();
                }
                break;
            case 18:
                {
                    StatsFragment injectee = (StatsFragment) instance;
                    injectee.viewModelFactory = (ViewModelProvider.Factory) component.viewModelFactoryProvider.get();
                    injectee.analytics = (AuthAnalytics) component.authAnalyticsProvider.get();
                }
                break;
            case 19:
                {
                    TodayFragment injectee = (TodayFragment) instance;
                    injectee.factory = (ViewModelProvider.Factory) component.viewModelFactoryProvider.get();
                    injectee.events = (EventBus) component.eventBusProvider.get();
                    injectee.analytics = (AuthAnalytics) component.authAnalyticsProvider.get();
                    // Only this branch reads appConfigProvider, and TodayFragment receives the
                    // most fields of any case.
                    injectee.config = (AppConfig) component.appConfigProvider.get();
                    injectee.showcase = (SheetStatePair) component.sheetStatePairProvider.get();
                    injectee.popService = (PopService) component.popServiceProvider.get();
                    injectee.vibratorService = (VibratorService) component.vibratorServiceProvider.get();
                    injectee.currentState = (SessionState) component.sessionStateProvider.get();
                }
                break;
            case 20:
                {
                    ViewItemsWidgetService injectee = (ViewItemsWidgetService) instance;
                    // A new JsonCodec is built on every inject, wrapping whatever Json instance
                    // the provider returns. Two injected services therefore never share a codec
                    // object, although they may share its Json.
                    injectee.json = new app.json.JsonCodec((Json) component.jsonProvider.get());
                    injectee.service = (WidgetRepository) component.widgetRepositoryProvider.get();
                }
                break;
            case 21:
                {
                    ViewItemsWidgetUpdateJobService injectee = (ViewItemsWidgetUpdateJobService) instance;
                    injectee.currentState = (SessionState) component.sessionStateProvider.get();
                    // These are two separate get() calls for two fields. Whether currentState and
                    // sessionState end up holding the same SessionState depends on how the
                    // provider is scoped.
                    injectee.sessionState = (SessionState) component.sessionStateProvider.get();
                    injectee.jsonCodec = new app.json.JsonCodec((Json) component.jsonProvider.get());
                    injectee.widgetRepository = (WidgetRepository) component.widgetRepositoryProvider.get();
                }
                break;
            default:
                {
                    // This branch handles index 22 from WidgetInjectorFactory and any other
                    // unmatched caseIndex, for example 23 or -1. An instance of another class
                    // fails here with ClassCastException.
                    WidgetDeleteJobService injectee = (WidgetDeleteJobService) instance;
                    injectee.currentState = (SessionState) component.sessionStateProvider.get();
                    injectee.service = (WidgetRepository) component.widgetRepositoryProvider.get();
                }
                break;
        }
    }

}
