package app.network

import app.agenda.items.UserWithMembership
import app.signin2.SignInResultHandler
import app.sync.UserMembershipDao
import com.prilera.welcome.presentation.ui.WelcomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** The local store of the user and membership, as the welcome screen's sign-in model reaches it. */
internal val SignInResultHandler.userRepository: UserMembershipDao
    get() = signInUserUseCase.repository

/** The user stored on this device with its membership; null before the first sign-in. */
internal suspend fun UserMembershipDao.currentUser(): Any? = membershipFlow.first()

/** A user stored on this device becomes the session's user and goes on to the main screen. */
internal fun WelcomeFragment.onUserLoaded(user: Any?, arg: Any?, scope: CoroutineScope) {
    if (user !is UserWithMembership) return
    currentState.saveUser(user.user, user.membership)
    startMain()
}
