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
import grouppicker.GroupPickerSheet;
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
import picker.PickerFragment;
import provider.ServiceProvider;
import app.provider.ComponentProvider;
import app.provider.SearchFragment;
import app.provider.SearchViewModel;
import settings.SettingsBaseFragment;
import app.signin2.SignInResultHandler;
import app.di2.ProviderFactory;
import app.di2.StatsFragment;
import app.di2.StatsViewModel;
import app.today.TodayViewModel;
import app.upcoming.UpcomingViewModel;
import viewmodel.InboxViewModel;
import viewmodel.ViewModelFactory;
import app.worker.DependencyProvider;

import com.prilera.core.alarms.AlarmReadAloudService;
import com.prilera.core.appwidgets.WidgetDeleteJobService;
import com.prilera.core.appwidgets.newtask.NewTaskWidgetUpdateJobService;
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetActionJobService;
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetService;
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsActivity;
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
 * Wires the object graph from one AppHolder. It holds one provider per class returned by
 * providerMap, plus the view model factories collected into viewModelProviderFactory. Every field
 * is final and set either by a field initializer or in the constructor.
 */
public final class AppComponent {
    public final AppHolder module;

    /**
     * Field initializers run in declaration order before the constructor body. This field must
     * therefore stay above every provider that is handed self; declared below them, self would
     * still be null when they read it.
     */
    public final AppComponent self = this;

    /**
     * An injector provider is identified by its class plus its index. Within BindingProvider and
     * within InjectorProvider the indices run 0 to 29 with none repeated, and ViewModelProvider2
     * uses 0 to 8. The same number recurs across classes, so BindingProvider 10 is not
     * InjectorProvider 10. These are created before the constructor body runs, so module and every
     * constructor-assigned field is still null if one of them reads the component while it is
     * being built.
     */
    public final BindingProvider widgetDeleteJobServiceProvider = new BindingProvider(self, 10);

    public final BindingProvider newTaskWidgetUpdateJobServiceProvider = new BindingProvider(self, 21);

    public final InjectorProvider viewItemsWidgetUpdateJobServiceProvider = new InjectorProvider(self, 2);

    public final InjectorProvider viewItemsWidgetActionJobServiceProvider = new InjectorProvider(self, 13);

    public final InjectorProvider viewItemsWidgetServiceProvider = new InjectorProvider(self, 23);

    public final ViewModelProvider2 alarmReadAloudServiceProvider = new ViewModelProvider2(self, 4);

    public final ViewModelProvider2 playBillingJobServiceProvider = new ViewModelProvider2(self, 6);

    public final ViewModelProvider2 optionsDialogProvider = new ViewModelProvider2(self, 7);

    public final ViewModelProvider2 welcomeFragmentProvider = new ViewModelProvider2(self, 8);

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
     * Stands among the InjectorProvider fields but is a ServiceProvider, the only one given self.
     * This constructor differs from the ServiceProvider(module, n) calls in the component's
     * constructor.
     */
    public final ServiceProvider welcomeActivityProvider = new ServiceProvider(self, 8);

    public final InjectorProvider bootstrapActivityProvider = new InjectorProvider(self, 22);

    public final InjectorProvider completeListActivityProvider = new InjectorProvider(self, 24);

    public final InjectorProvider dateTimePickerActivityProvider = new InjectorProvider(self, 25);

    public final InjectorProvider snoozePickerActivityProvider = new InjectorProvider(self, 26);

    public final InjectorProvider mainActivityProvider = new InjectorProvider(self, 27);

    public final InjectorProvider searchActivityProvider = new InjectorProvider(self, 28);

    public final InjectorProvider groupEditorActivityProvider = new InjectorProvider(self, 29);

    public final ViewModelProvider2 listEditorActivityProvider = new ViewModelProvider2(self, 0);

    public final ViewModelProvider2 headingEditorActivityProvider = new ViewModelProvider2(self, 1);

    public final ViewModelProvider2 taskEditorActivityProvider = new ViewModelProvider2(self, 2);

    public final ViewModelProvider2 eventEditorActivityProvider = new ViewModelProvider2(self, 3);

    public final ViewModelProvider2 viewItemsWidgetSettingsActivityProvider = new ViewModelProvider2(self, 5);

    public final CoreServiceProvider coreServiceProvider;

    public final C8.d_2 appService2;

    public final C8.d_2 service4;

    public final C8.d_2 appService3;

    public final C8.d_2 binding15;

    public final C8.d_2 coreService2;

    public final C8.d_2 serviceFactory1;

    public final C8.d_2 dao4;

    public final C8.d_2 binding22;

    public final C8.d_2 dao3;

    public final C8.d_2 dao2;

    public final C8.d_2 dashboardFactory2;

    public final ComponentProvider componentBinding1;

    public final C8.d_2 appService0;

    public final C8.d_2 binding16;

    public final C8.d_2 service6;

    public final C8.d_2 binding27;

    public final C8.d_2 dependency5;

    public final ComponentProvider componentBinding2;

    public final DependencyProvider dependencyBinding1;

    public final C8.d_2 binding14;

    public final C8.d_2 integrationService1;

    public final DependencyProvider dependencyBinding0;

    public final C8.d_2 appService8;

    public final C8.d_2 integrationService2;

    public final C8.d_2 binding25;

    public final C8.d_2 component4;

    public final ListComponentProvider listComponent1;

    public final C8.d_2 appService6;

    public final C8.d_2 component7;

    public final C8.d_2 dependency4;

    public final C8.d_2 binding19;

    public final C8.d_2 serviceFactory4;

    public final C8.d_2 serviceFactory2;

    public final C8.d_2 binding18;

    public final C8.d_2 service3;

    public final C8.d_2 coreService1;

    public final C8.d_2 dao5;

    public final C8.d_2 component6;

    public final ServiceFactory serviceFactory8;

    public final C8.d_2 viewModelSource1;

    public final C8.d_2 viewModelSource2;

    public final C8.d_2 viewModelSource0;

    public final ComponentProvider signInResultHandlerFactory;

    public final ProviderFactory planViewModelFactory;

    public final ProviderFactory widgetViewModelFactory;

    public final ProviderFactory serviceViewModelFactory;

    public final ProviderFactory simpleViewModelFactory;

    public final ProviderFactory noteViewModelFactory;

    public final ProviderFactory tagViewModelFactory;

    public final C8.d_2 dao1;

    public final ProviderFactory statsViewModelFactory;

    public final C8.d_2 binding17;

    public final C8.d_2 binding21;

    public final C8.d_2 listBatchSource;

    public final dashboard.ServiceFactory listBatchUpdaterFactory;

    public final ProviderFactory groupViewModelFactory;

    public final ProviderFactory areaViewModelFactory;

    public final ComponentProvider searchViewModelFactory;

    public final ViewModelFactory inboxViewModelFactory;

    public final ViewModelFactory todayViewModelFactory;

    public final ViewModelFactory upcomingViewModelFactory;

    public final ViewModelFactory logbookViewModelFactory;

    public final C8.d_2 appService7;

    public final ListComponentProvider listContentViewModelFactory;

    public final ProviderFactory tagQueryViewModelFactory;

    public final C8.c_2 billingViewModelFactory;

    public final ProviderFactory categoryViewModelFactory;

    public final ProviderFactory dateViewModelFactory;

    public final ProviderFactory tagListViewModelFactory;

    public final ServiceFactory rendererViewModelFactory;

    public final C8.d_2 binding20;

    public final integration.ServiceProvider calendarViewModelFactory;

    public final C8.d_2 viewModelProviderFactory;

    public final C8.d_2 service7;

    public final C8.d_2 binding28;

    /**
     * Statements are ordered so that every provider is built after everything it takes. The fields
     * are final and read by simple name, so moving a line above the assignment it depends on fails
     * to compile rather than passing null.
     */
    public AppComponent(AppHolder module) {
        // Set first because most providers built below are handed module; the field initializers
        // above ran before this line, without it.
        this.module = module;
        // Built before the rest because the AppServiceProvider, RepositoryProvider,
        // integration.ServiceProvider and ViewModelProvider instances below all take it. It is
        // passed on as is, without C8.a_2.a.
        this.coreServiceProvider = new CoreServiceProvider(module, 0);
        this.appService2 = C8.a_2.a(new AppServiceProvider(module, coreServiceProvider, 2));
        this.service4 = C8.a_2.a(new ServiceProvider(module, 4));
        this.appService3 = C8.a_2.a(new AppServiceProvider(module, coreServiceProvider, 3));
        this.binding15 = C8.a_2.a(new ProviderFactory(module, appService3, 15));
        this.coreService2 = C8.a_2.a(new CoreServiceProvider(module, 2));
        // service5 and repository0 feed only serviceFactory1, so they stay local and nothing
        // outside this constructor can reach them.
        C8.d_2 service5 = C8.a_2.a(new ServiceProvider(module, 5));
        C8.d_2 repository0 = C8.a_2.a(new RepositoryProvider(module, coreServiceProvider, coreService2, service5, 0));
        this.serviceFactory1 = C8.a_2.a(new ServiceFactory(module, binding15, repository0, 1));
        this.dao4 = C8.a_2.a(new DaoProvider(module, appService3, 4));
        this.binding22 = C8.a_2.a(new ProviderFactory(module, appService3, 22));
        this.dao3 = C8.a_2.a(new DaoProvider(module, appService3, 3));
        this.dao2 = C8.a_2.a(new DaoProvider(module, appService3, 2));
        this.dashboardFactory2 = C8.a_2.a(new dashboard.ServiceFactory(module, appService3, dao4, binding22, dao3, dao2, 2));
        // Built without C8.a_2.a, unlike the providers it takes. componentBinding2,
        // dependencyBinding0 and dependencyBinding1 follow the same pattern.
        this.componentBinding1 = new ComponentProvider(appService2, service4, serviceFactory1, dashboardFactory2, 1);
        this.appService0 = C8.a_2.a(new AppServiceProvider(module, coreServiceProvider, 0));
        this.binding16 = C8.a_2.a(new ProviderFactory(module, coreService2, 16));
        this.service6 = C8.a_2.a(new ServiceProvider(module, 6));
        this.binding27 = C8.a_2.a(new ProviderFactory(module, service6, 27));
        // serviceFactory2, 3, 5, 6 and 7 are all built from binding16 and binding27 and differ
        // only in their index. serviceFactory1 and serviceFactory4 take other arguments.
        C8.d_2 serviceFactory6 = C8.a_2.a(new ServiceFactory(module, binding16, binding27, 6));
        this.dependency5 = C8.a_2.a(new DependencyProvider(module, appService3, dao2, serviceFactory6, 5));
        this.componentBinding2 = new ComponentProvider(appService2, service4, appService0, dependency5, 2);
        C8.d_2 serviceFactory3 = C8.a_2.a(new ServiceFactory(module, binding16, binding27, 3));
        this.dependencyBinding1 = new DependencyProvider(appService2, service4, serviceFactory3, 1);
        C8.d_2 binding13 = C8.a_2.a(new ProviderFactory(module, appService3, 13));
        // binding13 is read only to build binding14, which feeds dependencyBinding0,
        // listComponent1 and serviceViewModelFactory.
        this.binding14 = C8.a_2.a(new ProviderFactory(module, binding13, 14));
        this.integrationService1 = C8.a_2.a(new integration.ServiceProvider(module, coreServiceProvider, service6, 1));
        this.dependencyBinding0 = new DependencyProvider(appService2, binding14, integrationService1, 0);
        this.appService8 = C8.a_2.a(new AppServiceProvider(module, coreServiceProvider, 8));
        this.integrationService2 = C8.a_2.a(new integration.ServiceProvider(module, coreServiceProvider, appService8, 2));
        this.binding25 = C8.a_2.a(new ProviderFactory(module, appService3, 25));
        this.component4 = C8.a_2.a(new ComponentProvider(module, appService3, binding25, dao3, dao2, 4));
        this.listComponent1 = new ListComponentProvider(service6, integrationService2, appService2, integrationService1, binding14, component4, dashboardFactory2, 1);
        this.appService6 = C8.a_2.a(new AppServiceProvider(module, coreServiceProvider, 6));
        C8.d_2 appService9 = C8.a_2.a(new AppServiceProvider(module, coreServiceProvider, 9));
        C8.d_2 dao6 = C8.a_2.a(new DaoProvider(module, appService9, 6));
        // appService9 and dao6 are local and feed only component7, which backs
        // widgetViewModelFactory.
        this.component7 = C8.a_2.a(new ComponentProvider(module, service6, appService6, dao6, dao4, 7));
        this.dependency4 = C8.a_2.a(new DependencyProvider(module, appService3, binding22, dao2, 4));
        this.binding19 = C8.a_2.a(new ProviderFactory(module, appService3, 19));
        this.serviceFactory4 = C8.a_2.a(new ServiceFactory(module, binding19, dao4, 4));
        this.serviceFactory2 = C8.a_2.a(new ServiceFactory(module, binding16, binding27, 2));
        C8.d_2 appService1 = C8.a_2.a(new AppServiceProvider(module, coreServiceProvider, 1));
        this.binding18 = C8.a_2.a(new ProviderFactory(module, appService1, 18));
        this.service3 = C8.a_2.a(new ServiceProvider(module, 3));
        this.coreService1 = C8.a_2.a(new CoreServiceProvider(module, 1));
        this.dao5 = C8.a_2.a(new DaoProvider(module, appService3, 5));
        C8.d_2 serviceFactory7 = C8.a_2.a(new ServiceFactory(module, binding16, binding27, 7));
        this.component6 = C8.a_2.a(new ComponentProvider(module, appService3, dao5, dao2, serviceFactory7, 6));
        this.serviceFactory8 = new ServiceFactory(coreService1, component6, 8);
        // The three sources take the same arguments and differ only in index. They are created in
        // the order 1, 2, 0 and passed to signInResultHandlerFactory in that order. All three have
        // type C8.d_2, so swapping them still compiles and silently hands each slot a different
        // source.
        this.viewModelSource1 = C8.a_2.a(new ViewModelProvider(module, coreServiceProvider, coreService2, appService0, appService2, 1));
        this.viewModelSource2 = C8.a_2.a(new ViewModelProvider(module, coreServiceProvider, coreService2, appService0, appService2, 2));
        this.viewModelSource0 = C8.a_2.a(new ViewModelProvider(module, coreServiceProvider, coreService2, appService0, appService2, 0));
        this.signInResultHandlerFactory = new ComponentProvider(serviceFactory8, viewModelSource1, viewModelSource2, viewModelSource0, 8);
        this.planViewModelFactory = new ProviderFactory(dependency5, 8);
        this.widgetViewModelFactory = new ProviderFactory(component7, 12);
        this.serviceViewModelFactory = new ProviderFactory(binding14, 1);
        C8.d_2 serviceFactory5 = C8.a_2.a(new ServiceFactory(module, binding16, binding27, 5));
        C8.d_2 integrationService3 = C8.a_2.a(new integration.ServiceProvider(module, coreServiceProvider, serviceFactory5, 3));
        this.simpleViewModelFactory = new ProviderFactory(integrationService3, 7);
        this.noteViewModelFactory = new ProviderFactory(component6, 11);
        C8.d_2 dashboardFactory1 = C8.a_2.a(new dashboard.ServiceFactory(module, appService3, binding25, dao4, dao3, dao2, 1));
        this.tagViewModelFactory = new ProviderFactory(dashboardFactory1, 9);
        // dao0 is read only by dao1. dao1 then feeds statsViewModelFactory and the inbox, today,
        // upcoming, logbook, list content and list batch factories.
        C8.d_2 dao0 = C8.a_2.a(new DaoProvider(module, appService3, 0));
        this.dao1 = C8.a_2.a(new DaoProvider(module, dao0, 1));
        this.statsViewModelFactory = new ProviderFactory(dao1, 0);
        this.binding17 = C8.a_2.a(new ProviderFactory(module, appService3, 17));
        this.binding21 = C8.a_2.a(new ProviderFactory(module, appService3, 21));
        this.listBatchSource = C8.a_2.a(new ViewModelFactory(module, service3, appService3, binding17, binding25, binding21, dao2));
        // dependency3 is shared by listBatchUpdaterFactory and groupViewModelFactory.
        C8.d_2 dependency3 = C8.a_2.a(new DependencyProvider(module, appService3, binding21, dao2, 3));
        this.listBatchUpdaterFactory = new dashboard.ServiceFactory(appService6, listBatchSource, dao1, dependency3, component4);
        this.groupViewModelFactory = new ProviderFactory(dependency3, 4);
        this.areaViewModelFactory = new ProviderFactory(dependency4, 5);
        C8.d_2 binding29 = C8.a_2.a(new ProviderFactory(module, dao4, 29));
        this.searchViewModelFactory = new ComponentProvider(appService6, binding29, component4, dashboardFactory2, 0);
        C8.d_2 component3 = C8.a_2.a(new ComponentProvider(module, appService3, dao4, dao5, dao2, 3));
        // The inbox, today, upcoming and logbook factories share appService6, dao1, component4,
        // dashboardFactory2 and dependency4 as the same objects. They differ only in the second
        // argument and in the trailing index 0, 2, 3, 1. A change to one of the shared providers
        // reaches all four.
        this.inboxViewModelFactory = new ViewModelFactory(appService6, component3, dao1, component4, dashboardFactory2, dependency4, 0);
        C8.d_2 dashboardFactory3 = C8.a_2.a(new dashboard.ServiceFactory(module, appService3, dao4, binding25, dao5, dao2, 3));
        this.todayViewModelFactory = new ViewModelFactory(appService6, dashboardFactory3, dao1, component4, dashboardFactory2, dependency4, 2);
        C8.d_2 dashboardFactory4 = C8.a_2.a(new dashboard.ServiceFactory(module, appService3, dao4, binding25, dao5, dao2, 4));
        this.upcomingViewModelFactory = new ViewModelFactory(appService6, dashboardFactory4, dao1, component4, dashboardFactory2, dependency4, 3);
        C8.d_2 binding26 = C8.a_2.a(new ProviderFactory(module, dao4, 26));
        this.logbookViewModelFactory = new ViewModelFactory(appService6, binding26, dao1, component4, dashboardFactory2, dependency4, 1);
        this.appService7 = C8.a_2.a(new AppServiceProvider(module, coreServiceProvider, 7));
        C8.d_2 component5 = C8.a_2.a(new ComponentProvider(module, appService3, binding25, dao4, dao2, 5));
        // An alias of dashboardFactory2, not a new provider. listContentViewModelFactory and
        // tagQueryViewModelFactory get the same object that searchViewModelFactory,
        // componentBinding1 and listComponent1 hold.
        C8.d_2 dashboardFactory = dashboardFactory2;
        this.listContentViewModelFactory = new ListComponentProvider(appService6, appService7, component5, dao1, component4, dashboardFactory, dependency4, 0);
        this.tagQueryViewModelFactory = new ProviderFactory(dashboardFactory, 10);
        // Built without C8.a_2.a and kept local; its only reader is billingViewModelFactory.
        RepositoryProvider repository = new RepositoryProvider(module, coreServiceProvider, serviceFactory2, binding18, 1);
        this.billingViewModelFactory = new C8.c_2(repository, 1);
        // appService5, binding23 and binding24 form a chain that only categoryViewModelFactory
        // reads.
        C8.d_2 appService5 = C8.a_2.a(new AppServiceProvider(module, coreServiceProvider, 5));
        C8.d_2 binding23 = C8.a_2.a(new ProviderFactory(module, appService5, 23));
        C8.d_2 binding24 = C8.a_2.a(new ProviderFactory(module, binding23, 24));
        this.categoryViewModelFactory = new ProviderFactory(binding24, 6);
        this.dateViewModelFactory = new ProviderFactory(serviceFactory4, 3);
        this.tagListViewModelFactory = new ProviderFactory(serviceFactory1, 2);
        this.rendererViewModelFactory = new ServiceFactory(appService6, component4, 0);
        this.binding20 = C8.a_2.a(new ProviderFactory(module, appService3, 20));
        // appService4 and dependency2 are read only by calendarViewModelFactory, which also takes
        // coreServiceProvider unwrapped.
        C8.d_2 appService4 = C8.a_2.a(new AppServiceProvider(module, coreServiceProvider, 4));
        C8.d_2 dependency2 = C8.a_2.a(new DependencyProvider(module, binding20, binding19, appService4, 2));
        this.calendarViewModelFactory = new integration.ServiceProvider(coreServiceProvider, dependency2);
        // View model factories keyed by view model class
        C8.b_2 viewModelMapBuilder = new C8.b_2(0);
        // The map holds exactly the 24 entries added here, one per class. A new view model class
        // needs a line here to appear in the map that viewModelProviderFactory is built from.
        viewModelMapBuilder.b(SignInResultHandler.class, signInResultHandlerFactory);
        viewModelMapBuilder.b(PlanViewModel.class, planViewModelFactory);
        viewModelMapBuilder.b(WidgetViewModel.class, widgetViewModelFactory);
        viewModelMapBuilder.b(ServiceViewModel.class, serviceViewModelFactory);
        viewModelMapBuilder.b(SimpleViewModel.class, simpleViewModelFactory);
        viewModelMapBuilder.b(NoteViewModel.class, noteViewModelFactory);
        viewModelMapBuilder.b(TagViewModel.class, tagViewModelFactory);
        viewModelMapBuilder.b(StatsViewModel.class, statsViewModelFactory);
        viewModelMapBuilder.b(ListBatchUpdater.class, listBatchUpdaterFactory);
        viewModelMapBuilder.b(GroupViewModel.class, groupViewModelFactory);
        viewModelMapBuilder.b(AreaViewModel.class, areaViewModelFactory);
        viewModelMapBuilder.b(SearchViewModel.class, searchViewModelFactory);
        viewModelMapBuilder.b(InboxViewModel.class, inboxViewModelFactory);
        viewModelMapBuilder.b(TodayViewModel.class, todayViewModelFactory);
        viewModelMapBuilder.b(UpcomingViewModel.class, upcomingViewModelFactory);
        viewModelMapBuilder.b(LogbookViewModel.class, logbookViewModelFactory);
        viewModelMapBuilder.b(ListContentViewModel.class, listContentViewModelFactory);
        viewModelMapBuilder.b(TagQueryViewModel.class, tagQueryViewModelFactory);
        viewModelMapBuilder.b(BillingViewModel.class, billingViewModelFactory);
        viewModelMapBuilder.b(CategoryViewModel.class, categoryViewModelFactory);
        viewModelMapBuilder.b(DateViewModel.class, dateViewModelFactory);
        viewModelMapBuilder.b(TagListViewModel.class, tagListViewModelFactory);
        viewModelMapBuilder.b(RendererViewModel.class, rendererViewModelFactory);
        viewModelMapBuilder.b(CalendarViewModel.class, calendarViewModelFactory);
        // Created only after every entry above is added, so viewModelMapFactory and
        // viewModelProviderFactory are built from the full set.
        C8.c_2 viewModelMapFactory = new C8.c_2(viewModelMapBuilder.a);
        this.viewModelProviderFactory = C8.a_2.a(new C8.c_2(viewModelMapFactory, 2));
        // service7 takes only module and binding28 only coreService2, so neither depends on the
        // view model map built just above.
        this.service7 = C8.a_2.a(new ServiceProvider(module, 7));
        this.binding28 = C8.a_2.a(new ProviderFactory(module, coreService2, 28));
    }

    public final U5.c_2 providerMap() {
        // 70 is the number of entries put below: 30 BindingProvider, 30 InjectorProvider, 9
        // ViewModelProvider2 and 1 ServiceProvider. Adding or removing an injectable class means
        // changing this figure and the one passed to B1.x_2 together.
        K3.f_2.c(70, "expectedSize");
        // A new map is filled on every call. Its values are the component's own provider fields,
        // so all returned maps share the same provider objects.
        B1.x_2 injectorFactories = new B1.x_2(70);
        injectorFactories.h(WidgetDeleteJobService.class, widgetDeleteJobServiceProvider);
        injectorFactories.h(NewTaskWidgetUpdateJobService.class, newTaskWidgetUpdateJobServiceProvider);
        injectorFactories.h(ViewItemsWidgetUpdateJobService.class, viewItemsWidgetUpdateJobServiceProvider);
        injectorFactories.h(ViewItemsWidgetActionJobService.class, viewItemsWidgetActionJobServiceProvider);
        injectorFactories.h(ViewItemsWidgetService.class, viewItemsWidgetServiceProvider);
        injectorFactories.h(AlarmReadAloudService.class, alarmReadAloudServiceProvider);
        injectorFactories.h(PlayBillingJobService.class, playBillingJobServiceProvider);
        injectorFactories.h(OptionsDialog.class, optionsDialogProvider);
        injectorFactories.h(WelcomeFragment.class, welcomeFragmentProvider);
        injectorFactories.h(SettingsBaseFragment.class, settingsBaseFragmentProvider);
        injectorFactories.h(SignInWithEmailFragment.class, signInWithEmailFragmentProvider);
        injectorFactories.h(MainFragment.class, mainFragmentProvider);
        injectorFactories.h(DashboardFragment.class, dashboardFragmentProvider);
        injectorFactories.h(SearchFragment.class, searchFragmentProvider);
        injectorFactories.h(InboxFragment.class, inboxFragmentProvider);
        injectorFactories.h(TodayFragment.class, todayFragmentProvider);
        injectorFactories.h(UpcomingFragment.class, upcomingFragmentProvider);
        injectorFactories.h(LogbookFragment.class, logbookFragmentProvider);
        injectorFactories.h(ListFragment.class, listFragmentProvider);
        injectorFactories.h(GroupEditorFragment.class, groupEditorFragmentProvider);
        injectorFactories.h(ListEditorFragment.class, listEditorFragmentProvider);
        injectorFactories.h(HeadingEditorFragment.class, headingEditorFragmentProvider);
        injectorFactories.h(TaskEditorFragment.class, taskEditorFragmentProvider);
        injectorFactories.h(EventEditorFragment.class, eventEditorFragmentProvider);
        injectorFactories.h(StatsFragment.class, statsFragmentProvider);
        // Despite its name, settingsProvider is the entry for SettingsFragment;
        // SettingsBaseFragment has its own settingsBaseFragmentProvider.
        injectorFactories.h(SettingsFragment.class, settingsProvider);
        injectorFactories.h(SettingsAboutUsFragment.class, settingsAboutUsFragmentProvider);
        injectorFactories.h(SettingsAccountFragment.class, settingsAccountFragmentProvider);
        injectorFactories.h(SettingsDateAndTimeFragment.class, settingsDateAndTimeFragmentProvider);
        injectorFactories.h(SettingsIntegrationsFragment.class, settingsIntegrationsFragmentProvider);
        injectorFactories.h(SettingsNotificationsFragment.class, settingsNotificationsFragmentProvider);
        injectorFactories.h(SettingsProductivityFragment.class, settingsProductivityFragmentProvider);
        injectorFactories.h(SettingsSubscriptionFragment.class, settingsSubscriptionFragmentProvider);
        injectorFactories.h(SettingsSupportFragment.class, settingsSupportFragmentProvider);
        injectorFactories.h(SettingsThemeAndUiFragment.class, settingsThemeAndUiFragmentProvider);
        injectorFactories.h(OnboardingDialog.class, onboardingDialogProvider);
        injectorFactories.h(SnoozePickerFragment.class, snoozePickerFragmentProvider);
        injectorFactories.h(ColorPickerFragment.class, colorPickerFragmentProvider);
        injectorFactories.h(PickerFragment.class, pickerFragmentProvider);
        injectorFactories.h(DatePickerFragment.class, datePickerFragmentProvider);
        injectorFactories.h(GroupPickerSheet.class, groupPickerSheetProvider);
        injectorFactories.h(GroupPickerFragment.class, groupPickerFragmentProvider);
        injectorFactories.h(DateTimePickerDialogFragment.class, dateTimePickerDialogFragmentProvider);
        injectorFactories.h(DateTimePickerFragment.class, dateTimePickerFragmentProvider);
        injectorFactories.h(EventDismissDialog.class, eventDismissDialogProvider);
        injectorFactories.h(ListHeadingPickerFragment.class, listHeadingPickerFragmentProvider);
        injectorFactories.h(ColorPickerSheet.class, colorPickerSheetProvider);
        injectorFactories.h(ColorPageFragment.class, colorPageFragmentProvider);
        injectorFactories.h(EditorDialogFragment.class, editorDialogFragmentProvider);
        injectorFactories.h(RateUsDialog.class, rateUsDialogProvider);
        injectorFactories.h(EditTextDialog.class, editTextDialogProvider);
        injectorFactories.h(AboutDialog.class, aboutDialogProvider);
        injectorFactories.h(NewTaskWidgetConfigFragment.class, newTaskWidgetConfigFragmentProvider);
        injectorFactories.h(ViewItemsWidgetSettingsFragment.class, viewItemsWidgetSettingsFragmentProvider);
        injectorFactories.h(ViewPickerFragment.class, viewPickerFragmentProvider);
        injectorFactories.h(GetSubscribedActivity.class, getSubscribedActivityProvider);
        injectorFactories.h(DeepLinkActivity.class, deepLinkActivityProvider);
        injectorFactories.h(WelcomeActivity.class, welcomeActivityProvider);
        injectorFactories.h(BootstrapActivity.class, bootstrapActivityProvider);
        injectorFactories.h(CompleteListActivity.class, completeListActivityProvider);
        injectorFactories.h(DateTimePickerActivity.class, dateTimePickerActivityProvider);
        injectorFactories.h(SnoozePickerActivity.class, snoozePickerActivityProvider);
        injectorFactories.h(MainActivity.class, mainActivityProvider);
        injectorFactories.h(SearchActivity.class, searchActivityProvider);
        injectorFactories.h(GroupEditorActivity.class, groupEditorActivityProvider);
        injectorFactories.h(ListEditorActivity.class, listEditorActivityProvider);
        injectorFactories.h(HeadingEditorActivity.class, headingEditorActivityProvider);
        injectorFactories.h(TaskEditorActivity.class, taskEditorActivityProvider);
        injectorFactories.h(EventEditorActivity.class, eventEditorActivityProvider);
        injectorFactories.h(ViewItemsWidgetSettingsActivity.class, viewItemsWidgetSettingsActivityProvider);
        // Read only after all 70 entries are put; each class appears once as a key.
        K4.q_2 injectorMap = injectorFactories.b();
        return new U5.c_2(injectorMap);
    }
}
