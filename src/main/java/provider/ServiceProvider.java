package provider;

import app.db.AppProvider;

import app.dao.DatabaseQueries;
import app.dao.EntityAdapter;

import app.dialogs.SheetStatePair;

import app.di3.WelcomeActivityInjectorFactory;

import app.util.AppUtils;

import services.ServiceInstance;

import core.AppHandle;
import core.AppOptions;

import events.EventBus;

import config.AppConfig;

import android.util.Log;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.storage.FirebaseStorage;

import java.io.UnsupportedEncodingException;

/**
 * Returns the dependency selected by id; some ids return a shared instance and others build a new
 * object on every call.
 */
public final class ServiceProvider implements AppProvider {
    public final int id;

    public ServiceProvider(Object o, int i) {
        this.id = i;
    }

    @Override
    public final Object get() {
        switch (this.id) {
        	// ServiceInstance
            case 0:
                ServiceInstance instance = ServiceInstance.getInstance();
                AppUtils.requireNonNullResult(instance);
                return instance;
            // RemoteConfigManager
            case 1:
                RemoteConfigManager instance2 = RemoteConfigManager.getInstance();
                AppUtils.requireNonNullResult(instance2);
                return instance2;
            // SessionManager
            case 2:
                SessionManager instance3 = SessionManager.getInstance();
                AppUtils.requireNonNullResult(instance3);
                return instance3;
            // AppConfig
            case 3:
                // A new AppConfig is built on each call.
                return new AppConfig();
            // synchronized EventBus
            case 4:
                // Double-checked locking: the second read inside the lock keeps two threads from
                // each creating and publishing an EventBus.
                EventBus eventBus = EventBus.instance;
                if (eventBus == null) {
                    synchronized (EventBus.class) {
                        eventBus = EventBus.instance;
                        if (eventBus == null) {
                            eventBus = new EventBus();
                            EventBus.instance = eventBus;
                        }
                    }
                }
                return eventBus;
            case 5:
            	AppHandle appHandle = AppHandle.getInstance();
                appHandle.ensureActive();
                AppOptions appOptions = appHandle.options;
                String storageBucket = appOptions.storageBucket;
                FirebaseStorage storage;
                // With no bucket configured, storage is created with a null location.
                if (storageBucket == null) {
                    storage = FirebaseStorage.a(appHandle, null);
                } else {
                    try {
                        appHandle.ensureActive();
                        storage = FirebaseStorage.a(appHandle, app.util2.AppUtils.toStorageUri("gs://" + appOptions.storageBucket));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("FirebaseStorage", "Unable to parse bucket:".concat(storageBucket), e);
                        // A bucket that cannot be parsed is logged with its cause, then surfaces
                        // as IllegalArgumentException.
                        throw new IllegalArgumentException("The storage Uri could not be parsed.");
                    }
                }
                return storage;
            case 6:
                return EntityAdapter.create(new DatabaseQueries(19));
            case 7:
                return new SheetStatePair();
            // Every id other than 0 through 7, negative ones included, gets a new
            // WelcomeActivityInjectorFactory.
            default: // activity injector
                return new WelcomeActivityInjectorFactory();
        }
    }
}
