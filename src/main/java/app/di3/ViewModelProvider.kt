package app.di3

import app.analytics.AuthAnalytics
import dagger.internal.Provider
import app.session.SessionState
import google.GoogleIntegration
import microsoft.MicrosoftIntegration
import com.google.firebase.auth.FirebaseAuth
import facebook.FacebookIntegration

class ViewModelProvider(
    appHolder: AppHolder,
    val scope: CoreServiceProvider,
    val authProvider: Provider<Any>,
    val analyticsProvider: Provider<Any>,
    val stateProvider: Provider<Any>,
    val switchId: Int,
) : Provider<Any?> {
    /**
     * All three sign-in parts take the same four dependencies and are built fresh on each get(). The
     * providers must return FirebaseAuth, AuthAnalytics and SessionState, or the casts throw.
     */
    override fun get(): Any? =
        when (switchId) {
            0 -> FacebookIntegration(scope.parent.app, authProvider.get() as FirebaseAuth, analyticsProvider.get() as AuthAnalytics, stateProvider.get() as SessionState)
            1 -> GoogleIntegration(scope.parent.app, authProvider.get() as FirebaseAuth, analyticsProvider.get() as AuthAnalytics, stateProvider.get() as SessionState)
            else -> MicrosoftIntegration(scope.parent.app, authProvider.get() as FirebaseAuth, analyticsProvider.get() as AuthAnalytics, stateProvider.get() as SessionState)
        }
}
