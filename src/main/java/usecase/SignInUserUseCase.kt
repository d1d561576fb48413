package usecase

import app.sync.UserMembershipDao
import kotlinx.coroutines.CoroutineScope

/**
 * What a sign-in needs beyond the provider: the application's coroutine scope and the repository
 * of the user and membership the server answers with.
 */
class SignInUserUseCase(
    val scope: CoroutineScope,
    val repository: UserMembershipDao,
)
