/*
 * Dagger provider that fetches or builds one service chosen by id on each get. Ids 0 to 2 return
 * Firebase Performance singletons after a non-null check, 4 returns the default EventBus, and 5
 * builds FirebaseStorage from the default FirebaseApp's bucket setting. Ids 3, 6, 7 and any other
 * id build a new object on every call.
 */
package provider;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.dao.DatabaseQueries;
import app.dao.EntityAdapter;

import app.dialogs.SheetStatePair;

import app.di3.WelcomeActivityInjectorFactory;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.perf.config.ConfigResolver;

import org.greenrobot.eventbus.EventBus;

import app.core.AppConfig;

import android.util.Log;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.storage.FirebaseStorage;


public final class ServiceProvider implements Provider<Object> {
    public final int id;

    /**
     * The first argument is not stored; only the id decides what get returns.
     */
    public ServiceProvider(Object o, int i) {
        this.id = i;
    }

    @Override
    public final Object get() {
        switch (this.id) {
        	// ConfigResolver
            case 0:
                ConfigResolver instance = ConfigResolver.getInstance();
                // checkNotNullFromProvides throws NullPointerException if the singleton getter
                // returned null.
                Preconditions.checkNotNullFromProvides(instance);
                return instance;
            // RemoteConfigManager
            case 1:
                RemoteConfigManager instance2 = RemoteConfigManager.getInstance();
                Preconditions.checkNotNullFromProvides(instance2);
                return instance2;
            // SessionManager
            case 2:
                SessionManager instance3 = SessionManager.getInstance();
                Preconditions.checkNotNullFromProvides(instance3);
                return instance3;
            // AppConfig
            case 3:
                // Each call returns a fresh AppConfig.
                return new AppConfig();
            // synchronized EventBus
            case 4:
                // The default bus is created once, under a lock, so two threads cannot each create
                // and publish one.
                return EventBus.getDefault();
            case 5:
            	FirebaseApp appHandle = FirebaseApp.getInstance();
                FirebaseOptions appOptions = appHandle.getOptions();
                String storageBucket = appOptions.getStorageBucket();
                FirebaseStorage storage;
                // With no bucket configured, storage is created with no location.
                if (storageBucket == null) {
                    storage = FirebaseStorage.getInstance(appHandle);
                } else {
                    try {
                        // The bucket name is prefixed with the gs scheme; if the storage library
                        // rejects the result, the error is logged with the bucket name and
                        // rethrown as a new IllegalArgumentException that does not carry the
                        // original cause.
                        storage = FirebaseStorage.getInstance(appHandle, "gs://" + appOptions.getStorageBucket());
                    } catch (IllegalArgumentException e) {
                        Log.e("FirebaseStorage", "Unable to parse bucket:".concat(storageBucket), e);
                        throw new IllegalArgumentException("The storage Uri could not be parsed.");
                    }
                }
                return storage;
            case 6:
                // Builds a new Json from the defaults, with DatabaseQueries(19) as the
                // configuration function.
                return kotlinx.serialization.json.JsonKt.Json(kotlinx.serialization.json.Json.Default, (kotlin.jvm.functions.Function1) new DatabaseQueries(19));
            case 7:
                return new SheetStatePair();
            default: // activity injector
                // Any id outside 0 to 7, negative ones included, gets a new
                // WelcomeActivityInjectorFactory.
                return new WelcomeActivityInjectorFactory();
        }
    }
}
