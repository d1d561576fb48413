package di

import android.app.Service
import injection.ServiceInjector

/**
 * Injects the services that ask for it with the application's injector.
 */
object AppInjector {
    @JvmStatic
    fun inject(service: Service) = ServiceInjector.inject(service)
}
