package app.di3

import app.analytics.AuthAnalytics
import app.db.DependencyProvider
import app.session.SessionState
import app.integration.IntegrationSettingsViewModel
import app.auth.AuthViewModel
import com.google.firebase.auth.FirebaseAuth
import integration.IntegrationViewModel

class ViewModelProvider(
    appHolder: AppHolder,
    val scope: CoreServiceProvider,
    val authProvider: DependencyProvider,
    val analyticsProvider: DependencyProvider,
    val stateProvider: DependencyProvider,
    val switchId: Int,
) : DependencyProvider {
    /**
     * All three view models take the same four dependencies and are built fresh on each get(). The
     * providers must return FirebaseAuth, AuthAnalytics and SessionState, or the casts throw.
     */
    override fun get(): Any? =
        when (switchId) {
            0 -> IntegrationSettingsViewModel(scope.parent.app, authProvider.get() as FirebaseAuth, analyticsProvider.get() as AuthAnalytics, stateProvider.get() as SessionState)
            1 -> AuthViewModel(scope.parent.app, authProvider.get() as FirebaseAuth, analyticsProvider.get() as AuthAnalytics, stateProvider.get() as SessionState)
            else -> IntegrationViewModel(scope.parent.app, authProvider.get() as FirebaseAuth, analyticsProvider.get() as AuthAnalytics, stateProvider.get() as SessionState)
        }
}
