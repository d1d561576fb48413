/*
 * Sets up the application when it is created: it starts crash reporting with a Crashlytics kit
 * whose core is enabled, builds the Dagger AppComponent, injects three injector fields, then runs
 * the helpers' init calls and starts the task alarm service. Methods a(), b() and c() return those
 * injected fields, so they hold values only after onCreate has called inject.
 */
package io.dralatia.prilera;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;

import c.a.c_2;
import c.a.e_2;
import c.a.f_2;
import c.a.g_2;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.dralatia.prilera.api.forecastio.ForecastApi;
import io.dralatia.prilera.common.di.AppComponent;
import io.dralatia.prilera.common.di.AppModule;
import io.dralatia.prilera.common.di.DaggerAppComponent;
import io.dralatia.prilera.helper.IconHelper;
import io.dralatia.prilera.helper.PlaceSearcher;
import io.dralatia.prilera.service.QuickAddService;
import io.dralatia.prilera.service.TaskAlarmService;
import io.dralatia.prilera.util.Preferences;

import javax.inject.Inject;

public final class MyApplication extends a.b.e.b_2 implements e_2, g_2, f_2 {

    @Inject
    c_2<Activity> activityInjector;
    @Inject
    c_2<BroadcastReceiver> broadcastReceiverInjector;
    @Inject
    c_2<Service> serviceInjector;

    /**
     * Built once in onCreate, so getAppComponent returns null before then.
     */
    private AppComponent appComponent;

    @Override
    public c.a.b_2<BroadcastReceiver> a() {
        return broadcastReceiverInjector;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.b.e.a_2.a(this);
    }

    @Override
    public c.a.b_2<Service> b() {
        return serviceInjector;
    }

    @Override
    public c.a.b_2<Activity> c() {
        return activityInjector;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        d.b.a.a.f_2.a(this, new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder()
                        .disabled(false)
                        .build())
                .build());
        // Built before inject(this) on the next line, which needs the component to fill
        // activityInjector, broadcastReceiverInjector and serviceInjector.
        appComponent = DaggerAppComponent.builder()
                .application(this)
                .appModule(new AppModule(this))
                .build();
        appComponent.inject(this);
        b.g.a.a_2.a(this);
        // Each init takes the application; ForecastApi.init loads the key that every later
        // getForecast call sends, so a forecast requested before it runs goes out with a null key.
        Preferences.init(this);
        IconHelper.init(this);
        PlaceSearcher.init(this);
        ForecastApi.init(this);
        QuickAddService.init(this);
        TaskAlarmService.start(this);
    }
}
