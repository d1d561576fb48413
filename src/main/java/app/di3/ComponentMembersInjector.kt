/*
 * Fills the injectable fields of activities, fragments and job services by hand, with one branch
 * per target type chosen by the integer index fixed at construction. Each branch casts the
 * incoming instance to its target type, then assigns values taken from providers on the shared
 * AppComponent, so the component supplies the dependencies and this class only wires them in. The
 * index and the runtime type must agree: a mismatched instance fails the cast with a
 * ClassCastException before any field of it is set. Two kinds of object are built here rather than
 * fetched ready-made: a BillingRepository and JsonCodec wrappers. Any index outside 0 to 21 falls
 * through to the WelcomeFragment branch.
 */
package app.di3

import dagger.android.AndroidInjector
import org.greenrobot.eventbus.EventBus
import app.analytics.AuthAnalytics
import app.appwidget.newtask.NewTaskWidgetConfigFragment
import app.attachment.ServicePair
import app.billing.BillingRepository
import com.prilera.billing.EntitlementDao
import app.colorpicker.ColorPageFragment
import app.core.AppConfig
import app.dialogs.SheetStatePair
import facebook.FacebookIntegration
import app.home.PopService
import app.home.VibratorService
import google.GoogleIntegration
import app.json.JsonCodec
import microsoft.MicrosoftIntegration
import app.services.ListService
import app.services.TaskService
import app.session.SessionState
import app.signin.EmailLinkHandler
import app.sync.CollapsedStateRepository
import app.sync.StatusBundle
import app.sync.WidgetRepository
import com.prilera.core.component.settings.BaseSettingsFragment
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetActionJobService
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsFragment
import com.prilera.core.component.dashboard.DashboardFragment
import com.prilera.core.component.eventeditor.EventEditorFragment
import com.prilera.core.component.groupeditor.GroupEditorActivity
import com.prilera.core.component.inbox.InboxFragment
import com.prilera.core.component.list.ListFragment
import com.prilera.core.component.logbook.LogbookFragment
import com.prilera.core.component.main.BootstrapActivity
import com.prilera.core.component.main.DeepLinkActivity
import com.prilera.core.component.search.SearchActivity
import com.prilera.core.component.settings.SettingsAccountFragment
import com.prilera.core.component.settings.SettingsIntegrationsFragment
import com.prilera.core.component.settings.SettingsSubscriptionFragment
import com.prilera.core.component.taskeditor.TaskEditorFragment
import com.prilera.core.service.PlayBillingJobService
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerActivity
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment
import com.prilera.core.ui.picker.snoozepicker.SnoozePickerFragment
import com.prilera.welcome.presentation.ui.WelcomeFragment
import androidx.lifecycle.ViewModelProvider

/**
 * Injects the members of one target type, selected by [index]; any index
 * without its own branch injects a [WelcomeFragment].
 */
class ComponentMembersInjector(
    val component: AppComponent,
    val index: Int,
) : AndroidInjector<Any> {
    /**
     * Every call asks the providers again, so whether two injected instances share an object
     * depends on how each provider in AppComponent is scoped, not on this method. Fields are
     * assigned in the order written, so if a provider or cast throws partway, the fields above it
     * on the same instance are already set.
     */
    override fun inject(instance: Any) {
        // index is a val, so a given injector always takes the same branch for its whole life.
        when (index) {
            // Index 0 sets only dispatchingInjector from component.providerMap(), so
            // BootstrapActivity gets no other members from here.
            0 -> {
                (instance as BootstrapActivity).dispatchingInjector = component.providerMap()
            }
            // ColorPageFragment receives only the event bus.
            1 -> {
                (instance as ColorPageFragment).events = component.eventsProvider.get() as EventBus
            }
            2 -> {
                (instance as DashboardFragment).let { f ->
                    f.factory = component.viewModelFactoryProvider.get() as ViewModelProvider.Factory
                    // Each get() result is cast with as, so a provider returning an object of
                    // another type throws ClassCastException on that line, after the fields above
                    // it have been assigned.
                    f.analytics = component.analyticsProvider.get() as AuthAnalytics
                    f.config = component.configProvider.get() as AppConfig
                    // events is assigned in every branch except 0, 4, 11, 20 and the fallback.
                    f.events = component.eventsProvider.get() as EventBus
                    f.vibratorService = component.vibratorServiceProvider.get() as VibratorService
                    f.popService = component.popServiceProvider.get() as PopService
                    f.showcase = component.showcaseProvider.get() as SheetStatePair
                    // currentState comes from currentStateProvider in every branch that sets it,
                    // including the job services at 12 and 20.
                    f.currentState = component.currentStateProvider.get() as SessionState
                }
            }
            // Indices 3, 4, 6 and 13, like 0, set dispatchingInjector, and component.providerMap()
            // is called anew for each injection.
            3 -> {
                (instance as DateTimePickerActivity).let { i ->
                    i.dispatchingInjector = component.providerMap()
                    i.viewModelFactory = component.viewModelFactoryProvider.get() as ViewModelProvider.Factory
                    i.events = component.eventsProvider.get() as EventBus
                }
            }
            4 -> {
                (instance as DeepLinkActivity).let { i ->
                    i.dispatchingInjector = component.providerMap()
                    // DeepLinkActivity gets only the injector and the EmailLinkHandler, stored in
                    // its preferences field.
                    i.preferences = component.emailLinkHandlerProvider.get() as EmailLinkHandler
                }
            }
            5 -> {
                (instance as EventEditorFragment).let { f ->
                    f.currentState = component.currentStateProvider.get() as SessionState
                    f.factory = component.viewModelFactoryProvider.get() as ViewModelFactory
                    f.vibratorService = component.vibratorServiceProvider.get() as VibratorService
                    f.analytics = component.analyticsProvider.get() as AuthAnalytics
                    f.events = component.eventsProvider.get() as EventBus
                    f.showcase = component.showcaseProvider.get() as SheetStatePair
                }
            }
            6 -> {
                (instance as GroupEditorActivity).let { a ->
                    a.dispatchingInjector = component.providerMap()
                    // GroupEditorActivity and SearchActivity (index 13) take the same three
                    // members: injector, session state and event bus.
                    a.currentState = component.currentStateProvider.get() as SessionState
                    a.events = component.eventsProvider.get() as EventBus
                }
            }
            7 -> {
                (instance as GroupPickerFragment).let { f ->
                    f.viewModelFactory = component.viewModelFactoryProvider.get() as ViewModelProvider.Factory
                    f.events = component.eventsProvider.get() as EventBus
                    f.analytics = component.analyticsProvider.get() as AuthAnalytics
                    f.navigator = component.vibratorServiceProvider.get() as VibratorService
                    f.callback = component.currentStateProvider.get() as SessionState
                }
            }
            // InboxFragment takes the same eight members as DashboardFragment, assigned in a
            // different order; 9 and 10 repeat this list exactly.
            8 -> {
                (instance as InboxFragment).let { f ->
                    f.factory = component.viewModelFactoryProvider.get() as ViewModelProvider.Factory
                    f.events = component.eventsProvider.get() as EventBus
                    f.analytics = component.analyticsProvider.get() as AuthAnalytics
                    f.config = component.configProvider.get() as AppConfig
                    f.showcase = component.showcaseProvider.get() as SheetStatePair
                    f.popService = component.popServiceProvider.get() as PopService
                    f.vibratorService = component.vibratorServiceProvider.get() as VibratorService
                    f.currentState = component.currentStateProvider.get() as SessionState
                }
            }
            9 -> {
                (instance as ListFragment).let { f ->
                    f.factory = component.viewModelFactoryProvider.get() as ViewModelProvider.Factory
                    f.events = component.eventsProvider.get() as EventBus
                    f.analytics = component.analyticsProvider.get() as AuthAnalytics
                    f.config = component.configProvider.get() as AppConfig
                    f.showcase = component.showcaseProvider.get() as SheetStatePair
                    f.popService = component.popServiceProvider.get() as PopService
                    f.vibratorService = component.vibratorServiceProvider.get() as VibratorService
                    f.currentState = component.currentStateProvider.get() as SessionState
                }
            }
            10 -> {
                (instance as LogbookFragment).let { f ->
                    f.factory = component.viewModelFactoryProvider.get() as ViewModelProvider.Factory
                    f.events = component.eventsProvider.get() as EventBus
                    f.analytics = component.analyticsProvider.get() as AuthAnalytics
                    f.config = component.configProvider.get() as AppConfig
                    f.showcase = component.showcaseProvider.get() as SheetStatePair
                    f.popService = component.popServiceProvider.get() as PopService
                    f.vibratorService = component.vibratorServiceProvider.get() as VibratorService
                    f.currentState = component.currentStateProvider.get() as SessionState
                }
            }
            // NewTaskWidgetConfigFragment receives only the view model factory.
            11 -> {
                (instance as NewTaskWidgetConfigFragment).let { f ->
                    f.factory = component.viewModelFactoryProvider.get() as ViewModelProvider.Factory
                }
            }
            // PlayBillingJobService gets session state and event bus from providers, but its
            // repository is constructed below.
            12 -> {
                (instance as PlayBillingJobService).let { s ->
                    s.currentState = component.currentStateProvider.get() as SessionState
                    s.events = component.eventsProvider.get() as EventBus
                    // The application object is read straight from component.module, not through a
                    // provider.
                    val app = component.module.app
                    val endpoint = component.endpointProvider.get() as ServicePair
                    val entitlementDao = component.entitlementDaoProvider.get() as EntitlementDao
                    // A new BillingRepository is made on every injection. Its constructor takes
                    // (app, entitlementDao, endpoint), an order that differs from the order the
                    // values are fetched above.
                    s.repository = BillingRepository(app, entitlementDao, endpoint)
                }
            }
            13 -> {
                (instance as SearchActivity).let { a ->
                    a.dispatchingInjector = component.providerMap()
                    a.currentState = component.currentStateProvider.get() as SessionState
                    a.events = component.eventsProvider.get() as EventBus
                }
            }
            // The three settings fragments at 14, 15 and 16 share factory, analytics, events and
            // currentState; 15 and 16 add their own extras below.
            14 -> {
                (instance as SettingsAccountFragment).let { f ->
                    f.factory = component.viewModelFactoryProvider.get() as ViewModelProvider.Factory
                    f.analytics = component.analyticsProvider.get() as AuthAnalytics
                    f.events = component.eventsProvider.get() as EventBus
                    f.currentState = component.currentStateProvider.get() as SessionState
                }
            }
            15 -> {
                (instance as SettingsIntegrationsFragment).let { f ->
                    f.factory = component.viewModelFactoryProvider.get() as ViewModelProvider.Factory
                    f.analytics = component.analyticsProvider.get() as AuthAnalytics
                    f.events = component.eventsProvider.get() as EventBus
                    f.currentState = component.currentStateProvider.get() as SessionState
                    // Index 15 adds one integration per provider: Google, Microsoft and Facebook,
                    // each cast to its own type.
                    f.googleIntegration = component.googleIntegrationProvider.get() as GoogleIntegration
                    f.microsoftIntegration = component.microsoftIntegrationProvider.get() as MicrosoftIntegration
                    f.facebookIntegration = component.facebookIntegrationProvider.get() as FacebookIntegration
                }
            }
            16 -> {
                (instance as SettingsSubscriptionFragment).let { f ->
                    f.factory = component.viewModelFactoryProvider.get() as ViewModelProvider.Factory
                    f.analytics = component.analyticsProvider.get() as AuthAnalytics
                    f.events = component.eventsProvider.get() as EventBus
                    f.currentState = component.currentStateProvider.get() as SessionState
                    // Index 16 adds only the AppConfig beyond the shared four.
                    f.config = component.configProvider.get() as AppConfig
                }
            }
            // The cast accepts any subtype of BaseSettingsFragment, and only events is assigned, so members
            // declared by subclasses are not set here.
            17 -> {
                (instance as BaseSettingsFragment).let { d ->
                    d.events = component.eventsProvider.get() as EventBus
                }
            }
            // SnoozePickerFragment receives factory, events and analytics, with no session state.
            18 -> {
                (instance as SnoozePickerFragment).let { f ->
                    f.factory = component.viewModelFactoryProvider.get() as ViewModelProvider.Factory
                    f.events = component.eventsProvider.get() as EventBus
                    f.analytics = component.analyticsProvider.get() as AuthAnalytics
                }
            }
            // TaskEditorFragment takes the same eight members as DashboardFragment.
            19 -> {
                (instance as TaskEditorFragment).let { f ->
                    f.factory = component.viewModelFactoryProvider.get() as ViewModelProvider.Factory
                    f.vibratorService = component.vibratorServiceProvider.get() as VibratorService
                    f.popService = component.popServiceProvider.get() as PopService
                    f.analytics = component.analyticsProvider.get() as AuthAnalytics
                    f.config = component.configProvider.get() as AppConfig
                    f.events = component.eventsProvider.get() as EventBus
                    f.showcase = component.showcaseProvider.get() as SheetStatePair
                    f.currentState = component.currentStateProvider.get() as SessionState
                }
            }
            20 -> {
                (instance as ViewItemsWidgetActionJobService).let { s ->
                    s.currentState = component.currentStateProvider.get() as SessionState
                    // The kotlinx Json comes from jsonCodecProvider, but the JsonCodec wrapping it
                    // is constructed here, so each injection gets its own wrapper around the
                    // provided Json.
                    s.jsonCodec = JsonCodec(component.jsonCodecProvider.get() as kotlinx.serialization.json.Json)
                    s.popService = component.popServiceProvider.get() as PopService
                    // The provider decides the value, not the field name: headingService receives
                    // the CollapsedStateRepository, and eventService below receives the
                    // StatusBundle from tokenHolderProvider.
                    s.headingService = component.collapsedStateRepositoryProvider.get() as CollapsedStateRepository
                    s.listService = component.listServiceProvider.get() as ListService
                    // The widget action service is the only target given ListService, TaskService
                    // and WidgetRepository, each from its own provider.
                    s.taskService = component.taskServiceProvider.get() as TaskService
                    s.widgetService = component.widgetRepositoryProvider.get() as WidgetRepository
                    s.eventService = component.tokenHolderProvider.get() as StatusBundle
                }
            }
            21 -> {
                (instance as ViewItemsWidgetSettingsFragment).let { f ->
                    f.viewModelFactory = component.viewModelFactoryProvider.get() as ViewModelProvider.Factory
                    f.events = component.eventsProvider.get() as EventBus
                    f.analytics = component.currentStateProvider.get() as SessionState
                    // As at index 20, a new JsonCodec wraps the provided Json on each injection.
                    f.json = JsonCodec(component.jsonCodecProvider.get() as kotlinx.serialization.json.Json)
                }
            }
            else -> {
                (instance as WelcomeFragment).let { f ->
                    f.factory = component.viewModelFactoryProvider.get() as ViewModelProvider.Factory
                    // This fallback handles every index without a case, including negatives; for
                    // example, index 22 or -1 lands here and fails the cast unless the instance is
                    // a WelcomeFragment.
                    f.currentState = component.currentStateProvider.get() as SessionState
                    f.analytics = component.analyticsProvider.get() as AuthAnalytics
                }
            }
        }
    }
}
