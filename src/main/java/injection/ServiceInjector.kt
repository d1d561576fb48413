package injection

import android.app.Service
import app.injection.InjectorHost

/**
 * Injects a service with the application's injector. The application must be an [InjectorHost].
 */
object ServiceInjector {
    @JvmStatic
    fun inject(service: Service) {
        val application = service.application
        if (application !is InjectorHost) {
            throw RuntimeException(application.javaClass.canonicalName + " does not implement " + InjectorHost::class.java.canonicalName)
        }
        application.injector().inject(service)
    }
}
