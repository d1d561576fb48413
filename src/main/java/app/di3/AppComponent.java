/*
 * Builds the app's dependency graph by hand and hands out providers from it. Field initializers
 * create one injector provider per injectable class, each holding the component itself. The
 * constructor then builds the shared providers from the AppHolder module, each after the providers
 * it takes, and wraps most in DoubleCheck so the first get builds the instance and later gets
 * reuse it. The view-model providers go into a map keyed by class that feeds one
 * app.di3.ViewModelFactory, and alias fields expose some shared providers under a second name.
 * providerMap returns a new immutable map from each injectable class to its injector provider,
 * wrapped in a TaggedWrapper.
 */
package app.di3;

import app.billing.BillingViewModel;
import app.colorpicker.ColorPageFragment;
import app.colorpicker.ColorPickerSheet;
import app.dashboard.ListBatchUpdater;
import app.datetimepicker.DateTimePickerDialogFragment;
import app.dialogs.AboutDialog;
import app.dialogs.EditTextDialog;
import app.dialogs.EditorDialogFragment;
import app.dialogs.OnboardingDialog;
import app.dialogs.OptionsDialog;
import app.dialogs.RateUsDialog;
import grouppicker.DismissOnEventFragment;
import app.integration.CalendarViewModel;
import list.ListComponentProvider;
import app.list.ListContentViewModel;
import app.listpicker.EventDismissDialog;
import app.logbook.LogbookViewModel;
import app.viewmodel.AreaViewModel;
import app.viewmodel.CategoryViewModel;
import app.viewmodel.DateViewModel;
import app.viewmodel.GroupViewModel;
import app.viewmodel.NoteViewModel;
import app.viewmodel.PlanViewModel;
import app.viewmodel.RendererViewModel;
import models.ServiceFactory;
import app.viewmodel.ServiceViewModel;
import app.viewmodel.SimpleViewModel;
import app.viewmodel.TagListViewModel;
import app.viewmodel.TagQueryViewModel;
import app.viewmodel.TagViewModel;
import app.viewmodel.WidgetViewModel;
import app.appwidget.newtask.NewTaskWidgetConfigFragment;
import app.picker.BasePickerDialogFragment;
import provider.ServiceProvider;
import app.provider.ComponentProvider;
import app.provider.SearchFragment;
import app.provider.SearchViewModel;
import com.prilera.core.component.settings.BaseSettingsFragment;
import app.signin2.SignInResultHandler;
import app.di2.ProviderFactory;
import app.di2.StatsFragment;
import app.di2.StatsViewModel;
import app.today.TodayViewModel;
import app.upcoming.UpcomingViewModel;
import viewmodel.InboxViewModel;
import viewmodel.ViewModelFactory;
import app.worker.DependencyProvider;
import sync.SyncViewModel;
import viewmodel.UserViewModel;
import viewmodel.ListHeadingPickerViewModel;
import app.wrapper.TaggedWrapper;

import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Provider;


import com.prilera.core.alarms.AlarmReadAloudService;
import com.prilera.core.appwidgets.WidgetDeleteJobService;
import com.prilera.core.appwidgets.newtask.NewTaskWidgetUpdateJobService;
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetActionJobService;
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetService;
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsActivity;
import com.prilera.appwidgets.newtask.NewTaskWidgetSettingsActivity;
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsFragment;
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetUpdateJobService;
import com.prilera.core.appwidgets.viewitems.ViewPickerFragment;
import com.prilera.core.component.completelist.CompleteListActivity;
import com.prilera.core.component.dashboard.DashboardFragment;
import com.prilera.core.component.eventeditor.EventEditorActivity;
import com.prilera.core.component.eventeditor.EventEditorFragment;
import com.prilera.core.component.getsubscribed.GetSubscribedActivity;
import com.prilera.core.component.groupeditor.GroupEditorActivity;
import com.prilera.core.component.groupeditor.GroupEditorFragment;
import com.prilera.core.component.headingeditor.HeadingEditorActivity;
import com.prilera.core.component.headingeditor.HeadingEditorFragment;
import com.prilera.core.component.inbox.InboxFragment;
import com.prilera.core.component.list.ListFragment;
import com.prilera.core.component.listeditor.ListEditorActivity;
import com.prilera.core.component.listeditor.ListEditorFragment;
import com.prilera.core.component.logbook.LogbookFragment;
import com.prilera.core.component.main.BootstrapActivity;
import com.prilera.core.component.main.DeepLinkActivity;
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
import com.prilera.core.component.upcoming.UpcomingFragment;
import com.prilera.core.service.PlayBillingJobService;
import com.prilera.core.ui.picker.colorpicker.ColorPickerFragment;
import com.prilera.core.ui.picker.datepicker.DatePickerFragment;
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerActivity;
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerFragment;
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment;
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment;
import com.prilera.core.ui.picker.snoozepicker.SnoozePickerActivity;
import com.prilera.core.ui.picker.snoozepicker.SnoozePickerFragment;
import com.prilera.welcome.presentation.ui.WelcomeActivity;
import com.prilera.welcome.presentation.ui.WelcomeFragment;

/**
 * Every field is final and set once, either by a field initializer or in the constructor. No field
 * is reassigned later, so the providers reached through one component keep their identity for its
 * lifetime.
 */
public final class AppComponent {
    /**
     * Holds the AppHolder passed to the constructor. Providers built in the constructor receive it
     * directly, and the view-model lambdas read module.app only when their get runs.
     */
    public final AppHolder module;

    /**
     * Field initializers run in source order after super() and before the constructor body. This
     * field must stay above the provider fields, which take it as their first argument. While they
     * are being created, module and every field the constructor assigns are still null, so those
     * providers can reach them through the component only after construction.
     */
    public final AppComponent self = this;

    /**
     * Across all BindingProvider fields the indices 0 to 29 each appear once. They are not in
     * field order: this one takes 10 and the next takes 21. The index is the only argument that
     * tells two of these fields apart.
     */
    public final BindingProvider widgetDeleteJobServiceProvider = new BindingProvider(self, 10);

    public final BindingProvider newTaskWidgetUpdateJobServiceProvider = new BindingProvider(self, 21);

    /**
     * Across all InjectorProvider fields the indices 0 to 29 each appear once, in the same
     * scattered way: 2, 13 and 23 here, the rest further down.
     */
    public final InjectorProvider viewItemsWidgetUpdateJobServiceProvider = new InjectorProvider(self, 2);

    public final InjectorProvider viewItemsWidgetActionJobServiceProvider = new InjectorProvider(self, 13);

    public final InjectorProvider viewItemsWidgetServiceProvider = new InjectorProvider(self, 23);

    /**
     * The ViewModelProvider2 fields use indices 0 to 8. Each appears once except 5, which two
     * fields share. These four take 4, 6, 7 and 8, and the editor and widget-settings activities
     * further down take the rest.
     */
    public final ViewModelProvider2 alarmReadAloudServiceProvider = new ViewModelProvider2(self, 4);

    public final ViewModelProvider2 playBillingJobServiceProvider = new ViewModelProvider2(self, 6);

    public final ViewModelProvider2 optionsDialogProvider = new ViewModelProvider2(self, 7);

    public final ViewModelProvider2 welcomeFragmentProvider = new ViewModelProvider2(self, 8);

    /**
     * This one has index 0 and serves BaseSettingsFragment in providerMap.
     */
    public final BindingProvider settingsBaseFragmentProvider = new BindingProvider(self, 0);

    public final BindingProvider signInWithEmailFragmentProvider = new BindingProvider(self, 1);

    public final BindingProvider mainFragmentProvider = new BindingProvider(self, 2);

    public final BindingProvider dashboardFragmentProvider = new BindingProvider(self, 3);

    public final BindingProvider searchFragmentProvider = new BindingProvider(self, 4);

    public final BindingProvider inboxFragmentProvider = new BindingProvider(self, 5);

    public final BindingProvider todayFragmentProvider = new BindingProvider(self, 6);

    public final BindingProvider upcomingFragmentProvider = new BindingProvider(self, 7);

    public final BindingProvider logbookFragmentProvider = new BindingProvider(self, 8);

    public final BindingProvider listFragmentProvider = new BindingProvider(self, 9);

    public final BindingProvider groupEditorFragmentProvider = new BindingProvider(self, 11);

    public final BindingProvider listEditorFragmentProvider = new BindingProvider(self, 12);

    public final BindingProvider headingEditorFragmentProvider = new BindingProvider(self, 13);

    public final BindingProvider taskEditorFragmentProvider = new BindingProvider(self, 14);

    public final BindingProvider eventEditorFragmentProvider = new BindingProvider(self, 15);

    public final BindingProvider statsFragmentProvider = new BindingProvider(self, 16);

    public final BindingProvider settingsProvider = new BindingProvider(self, 17);

    public final BindingProvider settingsAboutUsFragmentProvider = new BindingProvider(self, 18);

    public final BindingProvider settingsAccountFragmentProvider = new BindingProvider(self, 19);

    public final BindingProvider settingsDateAndTimeFragmentProvider = new BindingProvider(self, 20);

    public final BindingProvider settingsIntegrationsFragmentProvider = new BindingProvider(self, 22);

    public final BindingProvider settingsNotificationsFragmentProvider = new BindingProvider(self, 23);

    public final BindingProvider settingsProductivityFragmentProvider = new BindingProvider(self, 24);

    public final BindingProvider settingsSubscriptionFragmentProvider = new BindingProvider(self, 25);

    public final BindingProvider settingsSupportFragmentProvider = new BindingProvider(self, 26);

    public final BindingProvider settingsThemeAndUiFragmentProvider = new BindingProvider(self, 27);

    public final BindingProvider onboardingDialogProvider = new BindingProvider(self, 28);

    public final BindingProvider snoozePickerFragmentProvider = new BindingProvider(self, 29);

    /**
     * The InjectorProvider fields from here to groupEditorActivityProvider fill the indices that
     * the three declared above leave free. welcomeActivityProvider sits among them but is a
     * different class.
     */
    public final InjectorProvider colorPickerFragmentProvider = new InjectorProvider(self, 0);

    public final InjectorProvider pickerFragmentProvider = new InjectorProvider(self, 1);

    public final InjectorProvider datePickerFragmentProvider = new InjectorProvider(self, 3);

    public final InjectorProvider groupPickerSheetProvider = new InjectorProvider(self, 4);

    public final InjectorProvider groupPickerFragmentProvider = new InjectorProvider(self, 5);

    public final InjectorProvider dateTimePickerDialogFragmentProvider = new InjectorProvider(self, 6);

    public final InjectorProvider dateTimePickerFragmentProvider = new InjectorProvider(self, 7);

    public final InjectorProvider eventDismissDialogProvider = new InjectorProvider(self, 8);

    public final InjectorProvider listHeadingPickerFragmentProvider = new InjectorProvider(self, 9);

    public final InjectorProvider colorPickerSheetProvider = new InjectorProvider(self, 10);

    public final InjectorProvider colorPageFragmentProvider = new InjectorProvider(self, 11);

    public final InjectorProvider editorDialogFragmentProvider = new InjectorProvider(self, 12);

    public final InjectorProvider rateUsDialogProvider = new InjectorProvider(self, 14);

    public final InjectorProvider editTextDialogProvider = new InjectorProvider(self, 15);

    public final InjectorProvider aboutDialogProvider = new InjectorProvider(self, 16);

    public final InjectorProvider newTaskWidgetConfigFragmentProvider = new InjectorProvider(self, 17);

    public final InjectorProvider viewItemsWidgetSettingsFragmentProvider = new InjectorProvider(self, 18);

    public final InjectorProvider viewPickerFragmentProvider = new InjectorProvider(self, 19);

    public final InjectorProvider getSubscribedActivityProvider = new InjectorProvider(self, 20);

    public final InjectorProvider deepLinkActivityProvider = new InjectorProvider(self, 21);

    /**
     * The only ServiceProvider among the injector providers. It is built from the component and
     * index 8. The ServiceProvider instances in the constructor are built from module instead.
     */
    public final ServiceProvider welcomeActivityProvider = new ServiceProvider(self, 8);

    public final InjectorProvider bootstrapActivityProvider = new InjectorProvider(self, 22);

    public final InjectorProvider completeListActivityProvider = new InjectorProvider(self, 24);

    public final InjectorProvider dateTimePickerActivityProvider = new InjectorProvider(self, 25);

    public final InjectorProvider snoozePickerActivityProvider = new InjectorProvider(self, 26);

    public final InjectorProvider mainActivityProvider = new InjectorProvider(self, 27);

    public final InjectorProvider searchActivityProvider = new InjectorProvider(self, 28);

    public final InjectorProvider groupEditorActivityProvider = new InjectorProvider(self, 29);

    /**
     * These four editor-activity providers take ViewModelProvider2 indices 0 to 3.
     */
    public final ViewModelProvider2 listEditorActivityProvider = new ViewModelProvider2(self, 0);

    public final ViewModelProvider2 headingEditorActivityProvider = new ViewModelProvider2(self, 1);

    public final ViewModelProvider2 taskEditorActivityProvider = new ViewModelProvider2(self, 2);

    public final ViewModelProvider2 eventEditorActivityProvider = new ViewModelProvider2(self, 3);

    public final ViewModelProvider2 viewItemsWidgetSettingsActivityProvider = new ViewModelProvider2(self, 5);

    /** Injected as the view-items one is: both are widget settings activities. */
    public final ViewModelProvider2 newTaskWidgetSettingsActivityProvider = new ViewModelProvider2(self, 5);

    public final CoreServiceProvider coreServiceProvider;

    /**
     * appService2 and all other Provider-typed fields except billingViewModelFactory hold a
     * DoubleCheck wrapper, either directly or as an alias of one, so repeated get calls on any of
     * them return one shared instance. Fields typed as a concrete class such as ProviderFactory or
     * ComponentProvider hold unwrapped objects.
     */
    public final Provider appService2;

    public final Provider service4;

    public final Provider appService3;

    public final Provider binding15;

    public final Provider coreService2;

    public final Provider serviceFactory1;

    public final Provider dao4;

    public final Provider binding22;

    public final Provider dao3;

    public final Provider dao2;

    public final Provider dashboardFactory2;

    public final ComponentProvider componentBinding1;

    public final Provider appService0;

    public final Provider binding16;

    public final Provider service6;

    public final Provider binding27;

    public final Provider dependency5;

    public final ComponentProvider componentBinding2;

    public final DependencyProvider dependencyBinding1;

    public final Provider binding14;

    public final Provider integrationService1;

    public final DependencyProvider dependencyBinding0;

    public final Provider appService8;

    public final Provider integrationService2;

    public final Provider binding25;

    public final Provider component4;

    public final ListComponentProvider listComponent1;

    public final Provider appService6;

    public final Provider component7;

    public final Provider dependency4;

    public final Provider binding19;

    public final Provider serviceFactory4;

    public final Provider serviceFactory2;

    public final Provider binding18;

    public final Provider service3;

    public final Provider coreService1;

    public final Provider dao5;

    public final Provider component6;

    public final ServiceFactory serviceFactory8;

    public final Provider viewModelSource1;

    public final Provider viewModelSource2;

    public final Provider viewModelSource0;

    public final ComponentProvider signInResultHandlerFactory;

    public final ProviderFactory planViewModelFactory;

    public final ProviderFactory widgetViewModelFactory;

    public final ProviderFactory serviceViewModelFactory;

    public final ProviderFactory simpleViewModelFactory;

    public final ProviderFactory noteViewModelFactory;

    public final ProviderFactory tagViewModelFactory;

    public final Provider dao1;

    public final ProviderFactory statsViewModelFactory;

    public final Provider binding17;

    public final Provider binding21;

    public final Provider listBatchSource;

    /**
     * Written with its package because the single-type import of models.ServiceFactory claims the
     * simple name ServiceFactory in this file.
     */
    public final app.dashboard.ServiceFactory listBatchUpdaterFactory;

    public final ProviderFactory groupViewModelFactory;

    public final ProviderFactory areaViewModelFactory;

    public final ComponentProvider searchViewModelFactory;

    /**
     * This is viewmodel.ViewModelFactory, the imported class. It is not the
     * app.di3.ViewModelFactory that the constructor builds for viewModelProviderFactory.
     */
    public final ViewModelFactory inboxViewModelFactory;

    public final ViewModelFactory todayViewModelFactory;

    public final ViewModelFactory upcomingViewModelFactory;

    public final ViewModelFactory logbookViewModelFactory;

    public final Provider appService7;

    public final ListComponentProvider listContentViewModelFactory;

    public final ProviderFactory tagQueryViewModelFactory;

    /**
     * Holds a plain lambda with no DoubleCheck, so each get builds a new BillingViewModel.
     */
    public final Provider billingViewModelFactory;

    public final ProviderFactory categoryViewModelFactory;

    public final ProviderFactory dateViewModelFactory;

    public final ProviderFactory tagListViewModelFactory;

    public final ServiceFactory rendererViewModelFactory;

    public final Provider binding20;

    /**
     * Written with its package because the import of provider.ServiceProvider takes the simple
     * name ServiceProvider.
     */
    public final app.integration.ServiceProvider calendarViewModelFactory;

    /**
     * Wraps the lambda that builds the app.di3.ViewModelFactory. viewModelFactoryProvider is
     * another name for this same object.
     */
    public final Provider viewModelProviderFactory;

    public final Provider service7;

    public final Provider binding28;

    /**
     * The providers the injectors read by what they give. Each is one of the providers above.
     */
    public final Provider eventBusProvider;

    public final Provider eventsProvider;

    public final Provider sessionStateProvider;

    public final Provider currentStateProvider;

    public final Provider authAnalyticsProvider;

    public final Provider analyticsProvider;

    public final Provider viewModelFactoryProvider;

    public final Provider appConfigProvider;

    public final Provider configProvider;

    public final Provider sheetStatePairProvider;

    public final Provider showcaseProvider;

    public final Provider vibratorServiceProvider;

    public final Provider popServiceProvider;

    public final Provider widgetRepositoryProvider;

    public final Provider jsonProvider;

    public final Provider jsonCodecProvider;

    public final Provider tokenHolderProvider;

    public final Provider taskServiceProvider;

    public final Provider listServiceProvider;

    public final Provider googleIntegrationProvider;

    public final Provider microsoftIntegrationProvider;

    public final Provider facebookIntegrationProvider;

    public final Provider entitlementDaoProvider;

    public final Provider endpointProvider;

    public final Provider emailLinkHandlerProvider;

    public final Provider collapsedStateRepositoryProvider;

    public final Provider alarmNotifierProvider;

    /**
     * Each provider is built after every provider it takes. Java rejects reading a local or a
     * final field before it is assigned, so moving a line above one of its arguments stops the
     * class from compiling. DoubleCheck.provider does not call the wrapped provider when it wraps
     * it, so the DoubleCheck-wrapped providers build nothing while this constructor runs.
     */
    public AppComponent(AppHolder module) {
        this.module = module;
        // Built before the rest because the AppServiceProvider, RepositoryProvider,
        // integration.ServiceProvider and ViewModelProvider instances below all take it. It is
        // passed on as is, without DoubleCheck.provider.
        this.coreServiceProvider = new CoreServiceProvider(module, 0);
        // This one instance is shared by componentBinding1, componentBinding2, dependencyBinding0,
        // dependencyBinding1, listComponent1 and the three view-model sources. It is also exposed
        // as sessionStateProvider and currentStateProvider.
        this.appService2 = DoubleCheck.provider(new AppServiceProvider(module, coreServiceProvider, 2));
        // Also exposed as eventBusProvider and eventsProvider, and passed to componentBinding1,
        // componentBinding2 and dependencyBinding1.
        this.service4 = DoubleCheck.provider(new ServiceProvider(module, 4));
        // The most widely read provider in the constructor. Most DAO, binding and factory
        // providers built below take it.
        this.appService3 = DoubleCheck.provider(new AppServiceProvider(module, coreServiceProvider, 3));
        // Within the constructor its only reader is serviceFactory1.
        this.binding15 = DoubleCheck.provider(new ProviderFactory(module, appService3, 15));
        this.coreService2 = DoubleCheck.provider(new CoreServiceProvider(module, 2));
        // Kept local; only repository0 takes it.
        Provider service5 = DoubleCheck.provider(new ServiceProvider(module, 5));
        // Receives coreServiceProvider unwrapped next to the wrapped coreService2 and service5.
        Provider repository0 = DoubleCheck.provider(new RepositoryProvider(module, coreServiceProvider, coreService2, service5, 0));
        this.serviceFactory1 = DoubleCheck.provider(new ServiceFactory(module, binding15, repository0, 1));
        this.dao4 = DoubleCheck.provider(new DaoProvider(module, appService3, 4));
        this.binding22 = DoubleCheck.provider(new ProviderFactory(module, appService3, 22));
        this.dao3 = DoubleCheck.provider(new DaoProvider(module, appService3, 3));
        this.dao2 = DoubleCheck.provider(new DaoProvider(module, appService3, 2));
        // The five providers are passed by position and all have type Provider, so the compiler
        // does not check their order. dashboardFactory1 below puts binding25 before dao4, while
        // this one passes binding22 after dao4. This one instance also backs taskServiceProvider,
        // the local alias dashboardFactory, and several view-model factories.
        this.dashboardFactory2 = DoubleCheck.provider(new app.dashboard.ServiceFactory(module, appService3, dao4, binding22, dao3, dao2, 2));
        // Built without DoubleCheck.provider, unlike the providers it takes. componentBinding2,
        // dependencyBinding0 and dependencyBinding1 follow the same pattern.
        this.componentBinding1 = new ComponentProvider(appService2, service4, serviceFactory1, dashboardFactory2, 1);
        this.appService0 = DoubleCheck.provider(new AppServiceProvider(module, coreServiceProvider, 0));
        // binding16 wraps coreService2 and binding27 wraps service6. The pair feeds
        // serviceFactory2, 3, 5, 6 and 7.
        this.binding16 = DoubleCheck.provider(new ProviderFactory(module, coreService2, 16));
        this.service6 = DoubleCheck.provider(new ServiceProvider(module, 6));
        this.binding27 = DoubleCheck.provider(new ProviderFactory(module, service6, 27));
        // serviceFactory2, 3, 5, 6 and 7 all take binding16 and binding27 and differ only in
        // index. Each is wrapped on its own, so each keeps its own cached instance.
        Provider serviceFactory6 = DoubleCheck.provider(new ServiceFactory(module, binding16, binding27, 6));
        // Shared by componentBinding2 and planViewModelFactory. The SyncViewModel lambda also
        // reads it and casts the result to SyncDao.
        this.dependency5 = DoubleCheck.provider(new DependencyProvider(module, appService3, dao2, serviceFactory6, 5));
        this.componentBinding2 = new ComponentProvider(appService2, service4, appService0, dependency5, 2);
        Provider serviceFactory3 = DoubleCheck.provider(new ServiceFactory(module, binding16, binding27, 3));
        // Uses the DependencyProvider constructor without module, as dependencyBinding0 does. The
        // wrapped dependency providers all take module as their first argument.
        this.dependencyBinding1 = new DependencyProvider(appService2, service4, serviceFactory3, 1);
        // Kept local; its only reader is binding14, which forms the chain appService3 to binding13
        // to binding14.
        Provider binding13 = DoubleCheck.provider(new ProviderFactory(module, appService3, 13));
        this.binding14 = DoubleCheck.provider(new ProviderFactory(module, binding13, 14));
        // The same instance is passed to dependencyBinding0 and listComponent1, and exposed as
        // alarmNotifierProvider.
        this.integrationService1 = DoubleCheck.provider(new app.integration.ServiceProvider(module, coreServiceProvider, service6, 1));
        this.dependencyBinding0 = new DependencyProvider(appService2, binding14, integrationService1, 0);
        this.appService8 = DoubleCheck.provider(new AppServiceProvider(module, coreServiceProvider, 8));
        // Built over appService8, which is exposed as vibratorServiceProvider. This one is exposed
        // as popServiceProvider.
        this.integrationService2 = DoubleCheck.provider(new app.integration.ServiceProvider(module, coreServiceProvider, appService8, 2));
        this.binding25 = DoubleCheck.provider(new ProviderFactory(module, appService3, 25));
        // One cached instance read by many: listComponent1, listBatchUpdaterFactory,
        // searchViewModelFactory, the inbox, today, upcoming, logbook and list-content factories,
        // rendererViewModelFactory, and the ListHeadingPicker lambda, which casts it to
        // ListRepository. It is also listServiceProvider.
        this.component4 = DoubleCheck.provider(new ComponentProvider(module, appService3, binding25, dao3, dao2, 4));
        // Takes seven providers by position, all of type Provider, so the compiler does not check
        // their order.
        this.listComponent1 = new ListComponentProvider(service6, integrationService2, appService2, integrationService1, binding14, component4, dashboardFactory2, 1);
        this.appService6 = DoubleCheck.provider(new AppServiceProvider(module, coreServiceProvider, 6));
        // appService9 and dao6 stay local; they exist only to feed component7.
        Provider appService9 = DoubleCheck.provider(new AppServiceProvider(module, coreServiceProvider, 9));
        Provider dao6 = DoubleCheck.provider(new DaoProvider(module, appService9, 6));
        // Shared by widgetViewModelFactory and widgetRepositoryProvider.
        this.component7 = DoubleCheck.provider(new ComponentProvider(module, service6, appService6, dao6, dao4, 7));
        this.dependency4 = DoubleCheck.provider(new DependencyProvider(module, appService3, binding22, dao2, 4));
        this.binding19 = DoubleCheck.provider(new ProviderFactory(module, appService3, 19));
        // Backs both dateViewModelFactory and tokenHolderProvider.
        this.serviceFactory4 = DoubleCheck.provider(new ServiceFactory(module, binding19, dao4, 4));
        this.serviceFactory2 = DoubleCheck.provider(new ServiceFactory(module, binding16, binding27, 2));
        // Kept local; only binding18 takes it. binding18 in turn feeds the billing repository and
        // entitlementDaoProvider.
        Provider appService1 = DoubleCheck.provider(new AppServiceProvider(module, coreServiceProvider, 1));
        this.binding18 = DoubleCheck.provider(new ProviderFactory(module, appService1, 18));
        this.service3 = DoubleCheck.provider(new ServiceProvider(module, 3));
        // Read in the constructor only by serviceFactory8.
        this.coreService1 = DoubleCheck.provider(new CoreServiceProvider(module, 1));
        this.dao5 = DoubleCheck.provider(new DaoProvider(module, appService3, 5));
        Provider serviceFactory7 = DoubleCheck.provider(new ServiceFactory(module, binding16, binding27, 7));
        // serviceFactory8 and noteViewModelFactory both take this wrapper, so they share one
        // instance.
        this.component6 = DoubleCheck.provider(new ComponentProvider(module, appService3, dao5, dao2, serviceFactory7, 6));
        // Uses the ServiceFactory constructor without module and is not wrapped. Its only reader
        // in this file is signInResultHandlerFactory.
        this.serviceFactory8 = new ServiceFactory(coreService1, component6, 8);
        // The three sources take the same arguments and differ only in index. They are created in
        // the order 1, 2, 0 and passed to signInResultHandlerFactory in that order. All three have
        // type Provider, so swapping them still compiles and silently hands each slot a different
        // source.
        this.viewModelSource1 = DoubleCheck.provider(new ViewModelProvider(module, coreServiceProvider, coreService2, appService0, appService2, 1));
        this.viewModelSource2 = DoubleCheck.provider(new ViewModelProvider(module, coreServiceProvider, coreService2, appService0, appService2, 2));
        this.viewModelSource0 = DoubleCheck.provider(new ViewModelProvider(module, coreServiceProvider, coreService2, appService0, appService2, 0));
        // The index 8 is the last argument; the four providers before it are positional.
        this.signInResultHandlerFactory = new ComponentProvider(serviceFactory8, viewModelSource1, viewModelSource2, viewModelSource0, 8);
        // Built without module. Each instance here of ProviderFactory, ComponentProvider,
        // DependencyProvider, ServiceFactory or ViewModelFactory that lacks module is left
        // unwrapped. The view-model ProviderFactory fields use indices 0 to 12, one each.
        this.planViewModelFactory = new ProviderFactory(dependency5, 8);
        this.widgetViewModelFactory = new ProviderFactory(component7, 12);
        this.serviceViewModelFactory = new ProviderFactory(binding14, 1);
        // serviceFactory5 and integrationService3 stay local and exist only to feed
        // simpleViewModelFactory.
        Provider serviceFactory5 = DoubleCheck.provider(new ServiceFactory(module, binding16, binding27, 5));
        Provider integrationService3 = DoubleCheck.provider(new app.integration.ServiceProvider(module, coreServiceProvider, serviceFactory5, 3));
        this.simpleViewModelFactory = new ProviderFactory(integrationService3, 7);
        this.noteViewModelFactory = new ProviderFactory(component6, 11);
        // Built from the same five providers as dashboardFactory2, with binding25 in place of
        // binding22 and in a different order. It is read only by tagViewModelFactory.
        Provider dashboardFactory1 = DoubleCheck.provider(new app.dashboard.ServiceFactory(module, appService3, binding25, dao4, dao3, dao2, 1));
        this.tagViewModelFactory = new ProviderFactory(dashboardFactory1, 9);
        // dao0 is read only by dao1. dao1 is then shared by the stats factory,
        // listBatchUpdaterFactory, and the inbox, today, upcoming, logbook and list-content
        // factories.
        Provider dao0 = DoubleCheck.provider(new DaoProvider(module, appService3, 0));
        this.dao1 = DoubleCheck.provider(new DaoProvider(module, dao0, 1));
        this.statsViewModelFactory = new ProviderFactory(dao1, 0);
        this.binding17 = DoubleCheck.provider(new ProviderFactory(module, appService3, 17));
        this.binding21 = DoubleCheck.provider(new ProviderFactory(module, appService3, 21));
        // The only ViewModelFactory built here with module and no trailing index. It is wrapped,
        // so listBatchUpdaterFactory gets one cached instance.
        this.listBatchSource = DoubleCheck.provider(new ViewModelFactory(module, service3, appService3, binding17, binding25, binding21, dao2));
        // Shared by listBatchUpdaterFactory and groupViewModelFactory.
        Provider dependency3 = DoubleCheck.provider(new DependencyProvider(module, appService3, binding21, dao2, 3));
        // Built without module or index from five providers.
        this.listBatchUpdaterFactory = new app.dashboard.ServiceFactory(appService6, listBatchSource, dao1, dependency3, component4);
        this.groupViewModelFactory = new ProviderFactory(dependency3, 4);
        this.areaViewModelFactory = new ProviderFactory(dependency4, 5);
        Provider binding29 = DoubleCheck.provider(new ProviderFactory(module, dao4, 29));
        this.searchViewModelFactory = new ComponentProvider(appService6, binding29, component4, dashboardFactory2, 0);
        // component3 is local and feeds only inboxViewModelFactory. The inbox, today, upcoming and
        // logbook factories below take the same providers except the second argument and the
        // index. Their indices are 0, 2, 3 and 1.
        Provider component3 = DoubleCheck.provider(new ComponentProvider(module, appService3, dao4, dao5, dao2, 3));
        this.inboxViewModelFactory = new ViewModelFactory(appService6, component3, dao1, component4, dashboardFactory2, dependency4, 0);
        // dashboardFactory3 and dashboardFactory4 take identical arguments and differ only in
        // index, 3 and 4. Swapping them compiles and silently swaps the today and upcoming
        // sources.
        Provider dashboardFactory3 = DoubleCheck.provider(new app.dashboard.ServiceFactory(module, appService3, dao4, binding25, dao5, dao2, 3));
        this.todayViewModelFactory = new ViewModelFactory(appService6, dashboardFactory3, dao1, component4, dashboardFactory2, dependency4, 2);
        Provider dashboardFactory4 = DoubleCheck.provider(new app.dashboard.ServiceFactory(module, appService3, dao4, binding25, dao5, dao2, 4));
        this.upcomingViewModelFactory = new ViewModelFactory(appService6, dashboardFactory4, dao1, component4, dashboardFactory2, dependency4, 3);
        // binding26 wraps dao4 and feeds only the logbook factory.
        Provider binding26 = DoubleCheck.provider(new ProviderFactory(module, dao4, 26));
        this.logbookViewModelFactory = new ViewModelFactory(appService6, binding26, dao1, component4, dashboardFactory2, dependency4, 1);
        // Within this file only listContentViewModelFactory reads it.
        this.appService7 = DoubleCheck.provider(new AppServiceProvider(module, coreServiceProvider, 7));
        Provider component5 = DoubleCheck.provider(new ComponentProvider(module, appService3, binding25, dao4, dao2, 5));
        // Another name for dashboardFactory2, so list content and tag query read the same cached
        // instance.
        Provider dashboardFactory = dashboardFactory2;
        this.listContentViewModelFactory = new ListComponentProvider(appService6, appService7, component5, dao1, component4, dashboardFactory, dependency4, 0);
        this.tagQueryViewModelFactory = new ProviderFactory(dashboardFactory, 10);
        // Built without DoubleCheck.provider and kept local; its only reader is billingViewModelFactory.
        RepositoryProvider repository = new RepositoryProvider(module, coreServiceProvider, serviceFactory2, binding18, 1);
        // Casts repository.get() to BillingRepository on every get. A provider of another type
        // fails with ClassCastException there, not during construction.
        this.billingViewModelFactory = () -> new BillingViewModel((app.billing.BillingRepository) repository.get());
        // appService5, binding23 and binding24 stay local. They form the chain that ends in
        // categoryViewModelFactory.
        Provider appService5 = DoubleCheck.provider(new AppServiceProvider(module, coreServiceProvider, 5));
        Provider binding23 = DoubleCheck.provider(new ProviderFactory(module, appService5, 23));
        Provider binding24 = DoubleCheck.provider(new ProviderFactory(module, binding23, 24));
        this.categoryViewModelFactory = new ProviderFactory(binding24, 6);
        this.dateViewModelFactory = new ProviderFactory(serviceFactory4, 3);
        // Shares serviceFactory1 with componentBinding1.
        this.tagListViewModelFactory = new ProviderFactory(serviceFactory1, 2);
        // Built without module. It shares appService6 and component4 with the list view models.
        this.rendererViewModelFactory = new ServiceFactory(appService6, component4, 0);
        this.binding20 = DoubleCheck.provider(new ProviderFactory(module, appService3, 20));
        // appService4 and dependency2 stay local. dependency2 also takes the field binding20, and
        // together they feed calendarViewModelFactory.
        Provider appService4 = DoubleCheck.provider(new AppServiceProvider(module, coreServiceProvider, 4));
        Provider dependency2 = DoubleCheck.provider(new DependencyProvider(module, binding20, binding19, appService4, 2));
        // Uses the two-argument form: coreServiceProvider, unwrapped, and dependency2.
        this.calendarViewModelFactory = new app.integration.ServiceProvider(coreServiceProvider, dependency2);
        // View model factories keyed by view model class
        MapProviderFactory.Builder<Class<?>, Object> viewModelMapBuilder = MapProviderFactory.builder(26);
        // The map holds exactly the 26 entries added here, one per class. A new view model class
        // needs a line here to appear in the map that viewModelProviderFactory is built from.
        viewModelMapBuilder.put(SignInResultHandler.class, signInResultHandlerFactory);
        viewModelMapBuilder.put(PlanViewModel.class, planViewModelFactory);
        viewModelMapBuilder.put(WidgetViewModel.class, widgetViewModelFactory);
        viewModelMapBuilder.put(ServiceViewModel.class, serviceViewModelFactory);
        viewModelMapBuilder.put(SimpleViewModel.class, simpleViewModelFactory);
        viewModelMapBuilder.put(NoteViewModel.class, noteViewModelFactory);
        viewModelMapBuilder.put(TagViewModel.class, tagViewModelFactory);
        viewModelMapBuilder.put(StatsViewModel.class, statsViewModelFactory);
        viewModelMapBuilder.put(ListBatchUpdater.class, listBatchUpdaterFactory);
        viewModelMapBuilder.put(GroupViewModel.class, groupViewModelFactory);
        viewModelMapBuilder.put(AreaViewModel.class, areaViewModelFactory);
        viewModelMapBuilder.put(SearchViewModel.class, searchViewModelFactory);
        viewModelMapBuilder.put(InboxViewModel.class, inboxViewModelFactory);
        viewModelMapBuilder.put(TodayViewModel.class, todayViewModelFactory);
        viewModelMapBuilder.put(UpcomingViewModel.class, upcomingViewModelFactory);
        viewModelMapBuilder.put(LogbookViewModel.class, logbookViewModelFactory);
        viewModelMapBuilder.put(ListContentViewModel.class, listContentViewModelFactory);
        viewModelMapBuilder.put(TagQueryViewModel.class, tagQueryViewModelFactory);
        // billingViewModelFactory is a plain lambda, so each lookup through this entry builds a
        // new BillingViewModel.
        viewModelMapBuilder.put(BillingViewModel.class, billingViewModelFactory);
        viewModelMapBuilder.put(CategoryViewModel.class, categoryViewModelFactory);
        viewModelMapBuilder.put(DateViewModel.class, dateViewModelFactory);
        viewModelMapBuilder.put(TagListViewModel.class, tagListViewModelFactory);
        viewModelMapBuilder.put(RendererViewModel.class, rendererViewModelFactory);
        viewModelMapBuilder.put(CalendarViewModel.class, calendarViewModelFactory);
        // The main screen's sync and device-token view models, built from the application.
        viewModelMapBuilder.put(SyncViewModel.class, (Provider) () -> new SyncViewModel(module.app, (app.sync.SyncDao) dependency5.get()));
        viewModelMapBuilder.put(UserViewModel.class, (Provider) () -> new UserViewModel(module.app));
        // The list and heading picker's view model, over the list repository and the renderer of its rows.
        viewModelMapBuilder.put(ListHeadingPickerViewModel.class, (Provider) () -> new ListHeadingPickerViewModel((app.sync.ListRepository) component4.get(), (app.home.TaskRenderer) appService6.get()));
        // Built once. From here on the set of view-model entries is fixed.
        MapProviderFactory<Class<?>, Object> viewModelMapFactory = viewModelMapBuilder.build();
        // The DoubleCheck wrapper means the map and the app.di3.ViewModelFactory are created once,
        // on the first get. Dagger's MapProviderFactory.get gives a map of the providers, not of
        // built view models, so each view model is still built by its own provider. The class name
        // carries its package because viewmodel.ViewModelFactory is imported.
        this.viewModelProviderFactory = DoubleCheck.provider((Provider) () -> new app.di3.ViewModelFactory((java.util.Map) viewModelMapFactory.get()));
        // service7 and binding28 are read only by the aliases below.
        this.service7 = DoubleCheck.provider(new ServiceProvider(module, 7));
        this.binding28 = DoubleCheck.provider(new ProviderFactory(module, coreService2, 28));
        // The remaining lines only alias providers built above. Two fields that point at one
        // provider, such as eventBusProvider and eventsProvider, return the same cached instance.
        this.eventBusProvider = service4;
        this.eventsProvider = service4;
        this.sessionStateProvider = appService2;
        this.currentStateProvider = appService2;
        this.authAnalyticsProvider = appService0;
        this.analyticsProvider = appService0;
        this.viewModelFactoryProvider = viewModelProviderFactory;
        this.appConfigProvider = service3;
        this.configProvider = service3;
        this.sheetStatePairProvider = service7;
        this.showcaseProvider = service7;
        this.vibratorServiceProvider = appService8;
        this.popServiceProvider = integrationService2;
        this.widgetRepositoryProvider = component7;
        this.jsonProvider = service6;
        this.jsonCodecProvider = service6;
        this.tokenHolderProvider = serviceFactory4;
        this.taskServiceProvider = dashboardFactory2;
        this.listServiceProvider = component4;
        // Google takes source 1, Microsoft source 2 and Facebook source 0. These match the first,
        // second and third slots of signInResultHandlerFactory.
        this.googleIntegrationProvider = viewModelSource1;
        this.microsoftIntegrationProvider = viewModelSource2;
        this.facebookIntegrationProvider = viewModelSource0;
        this.entitlementDaoProvider = binding18;
        this.endpointProvider = serviceFactory2;
        this.emailLinkHandlerProvider = binding28;
        this.collapsedStateRepositoryProvider = dependency4;
        this.alarmNotifierProvider = integrationService1;
    }

    /**
     * Builds the map anew on each call. Cost and allocation grow with the number of entries, so
     * callers that look up often can keep the returned wrapper.
     */
    public final TaggedWrapper providerMap() {
        // 71 is the number of entries put below: 30 BindingProvider, 30 InjectorProvider, 10
        // ViewModelProvider2 and 1 ServiceProvider. Adding or removing an injectable class means
        // changing this figure too.
        // A new map is filled on every call. Its values are the component's own provider fields,
        // so all returned maps share the same provider objects.
        ImmutableMap.Builder<Class<?>, javax.inject.Provider<?>> injectorFactories = ImmutableMap.builderWithExpectedSize(71);
        // Each key is a concrete class, and the value is the field created in the initializers for
        // that class.
        injectorFactories.put(WidgetDeleteJobService.class, widgetDeleteJobServiceProvider);
        injectorFactories.put(NewTaskWidgetUpdateJobService.class, newTaskWidgetUpdateJobServiceProvider);
        injectorFactories.put(ViewItemsWidgetUpdateJobService.class, viewItemsWidgetUpdateJobServiceProvider);
        injectorFactories.put(ViewItemsWidgetActionJobService.class, viewItemsWidgetActionJobServiceProvider);
        injectorFactories.put(ViewItemsWidgetService.class, viewItemsWidgetServiceProvider);
        injectorFactories.put(AlarmReadAloudService.class, alarmReadAloudServiceProvider);
        injectorFactories.put(PlayBillingJobService.class, playBillingJobServiceProvider);
        injectorFactories.put(OptionsDialog.class, optionsDialogProvider);
        injectorFactories.put(WelcomeFragment.class, welcomeFragmentProvider);
        injectorFactories.put(BaseSettingsFragment.class, settingsBaseFragmentProvider);
        injectorFactories.put(SignInWithEmailFragment.class, signInWithEmailFragmentProvider);
        injectorFactories.put(MainFragment.class, mainFragmentProvider);
        injectorFactories.put(DashboardFragment.class, dashboardFragmentProvider);
        injectorFactories.put(SearchFragment.class, searchFragmentProvider);
        injectorFactories.put(InboxFragment.class, inboxFragmentProvider);
        injectorFactories.put(TodayFragment.class, todayFragmentProvider);
        injectorFactories.put(UpcomingFragment.class, upcomingFragmentProvider);
        injectorFactories.put(LogbookFragment.class, logbookFragmentProvider);
        injectorFactories.put(ListFragment.class, listFragmentProvider);
        injectorFactories.put(GroupEditorFragment.class, groupEditorFragmentProvider);
        injectorFactories.put(ListEditorFragment.class, listEditorFragmentProvider);
        injectorFactories.put(HeadingEditorFragment.class, headingEditorFragmentProvider);
        injectorFactories.put(TaskEditorFragment.class, taskEditorFragmentProvider);
        injectorFactories.put(EventEditorFragment.class, eventEditorFragmentProvider);
        injectorFactories.put(StatsFragment.class, statsFragmentProvider);
        // Despite its name, settingsProvider is the entry for SettingsFragment;
        // BaseSettingsFragment has its own settingsBaseFragmentProvider.
        injectorFactories.put(SettingsFragment.class, settingsProvider);
        injectorFactories.put(SettingsAboutUsFragment.class, settingsAboutUsFragmentProvider);
        injectorFactories.put(SettingsAccountFragment.class, settingsAccountFragmentProvider);
        injectorFactories.put(SettingsDateAndTimeFragment.class, settingsDateAndTimeFragmentProvider);
        injectorFactories.put(SettingsIntegrationsFragment.class, settingsIntegrationsFragmentProvider);
        injectorFactories.put(SettingsNotificationsFragment.class, settingsNotificationsFragmentProvider);
        injectorFactories.put(SettingsProductivityFragment.class, settingsProductivityFragmentProvider);
        injectorFactories.put(SettingsSubscriptionFragment.class, settingsSubscriptionFragmentProvider);
        injectorFactories.put(SettingsSupportFragment.class, settingsSupportFragmentProvider);
        injectorFactories.put(SettingsThemeAndUiFragment.class, settingsThemeAndUiFragmentProvider);
        injectorFactories.put(OnboardingDialog.class, onboardingDialogProvider);
        injectorFactories.put(SnoozePickerFragment.class, snoozePickerFragmentProvider);
        injectorFactories.put(ColorPickerFragment.class, colorPickerFragmentProvider);
        injectorFactories.put(BasePickerDialogFragment.class, pickerFragmentProvider);
        injectorFactories.put(DatePickerFragment.class, datePickerFragmentProvider);
        injectorFactories.put(DismissOnEventFragment.class, groupPickerSheetProvider);
        injectorFactories.put(GroupPickerFragment.class, groupPickerFragmentProvider);
        injectorFactories.put(DateTimePickerDialogFragment.class, dateTimePickerDialogFragmentProvider);
        injectorFactories.put(DateTimePickerFragment.class, dateTimePickerFragmentProvider);
        injectorFactories.put(EventDismissDialog.class, eventDismissDialogProvider);
        injectorFactories.put(ListHeadingPickerFragment.class, listHeadingPickerFragmentProvider);
        injectorFactories.put(ColorPickerSheet.class, colorPickerSheetProvider);
        injectorFactories.put(ColorPageFragment.class, colorPageFragmentProvider);
        injectorFactories.put(EditorDialogFragment.class, editorDialogFragmentProvider);
        injectorFactories.put(RateUsDialog.class, rateUsDialogProvider);
        injectorFactories.put(EditTextDialog.class, editTextDialogProvider);
        injectorFactories.put(AboutDialog.class, aboutDialogProvider);
        injectorFactories.put(NewTaskWidgetConfigFragment.class, newTaskWidgetConfigFragmentProvider);
        injectorFactories.put(ViewItemsWidgetSettingsFragment.class, viewItemsWidgetSettingsFragmentProvider);
        injectorFactories.put(ViewPickerFragment.class, viewPickerFragmentProvider);
        injectorFactories.put(GetSubscribedActivity.class, getSubscribedActivityProvider);
        injectorFactories.put(DeepLinkActivity.class, deepLinkActivityProvider);
        // The one entry whose value is a ServiceProvider rather than an injector or binding
        // provider.
        injectorFactories.put(WelcomeActivity.class, welcomeActivityProvider);
        injectorFactories.put(BootstrapActivity.class, bootstrapActivityProvider);
        injectorFactories.put(CompleteListActivity.class, completeListActivityProvider);
        injectorFactories.put(DateTimePickerActivity.class, dateTimePickerActivityProvider);
        injectorFactories.put(SnoozePickerActivity.class, snoozePickerActivityProvider);
        injectorFactories.put(MainActivity.class, mainActivityProvider);
        injectorFactories.put(SearchActivity.class, searchActivityProvider);
        injectorFactories.put(GroupEditorActivity.class, groupEditorActivityProvider);
        injectorFactories.put(ListEditorActivity.class, listEditorActivityProvider);
        injectorFactories.put(HeadingEditorActivity.class, headingEditorActivityProvider);
        injectorFactories.put(TaskEditorActivity.class, taskEditorActivityProvider);
        injectorFactories.put(EventEditorActivity.class, eventEditorActivityProvider);
        injectorFactories.put(ViewItemsWidgetSettingsActivity.class, viewItemsWidgetSettingsActivityProvider);
        injectorFactories.put(NewTaskWidgetSettingsActivity.class, newTaskWidgetSettingsActivityProvider);
        // Read only after all 71 entries are put; each class appears once as a key.
        ImmutableMap<Class<?>, javax.inject.Provider<?>> injectorMap = injectorFactories.buildOrThrow();
        // The wrapper receives the immutable map, so callers cannot change the entries through it.
        return new TaggedWrapper(injectorMap);
    }
}
