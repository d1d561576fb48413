package request

/**
 * The state of a request to link or unlink a sign-in provider with the user's account.
 */
sealed class RequestState {

    /** The request is running. */
    class Loading : RequestState()

    /** [provider] is now linked with the account. */
    class LINKED(val provider: String) : RequestState()

    /** [provider] is no longer linked with the account. */
    class NOT_LINKED(val provider: String) : RequestState()

    /** The user cancelled linking [provider]. */
    class CANCELLED(val provider: String) : RequestState()

    /** Linking or unlinking [provider] failed with [message]. */
    class FAILED(val provider: String, val message: String?) : RequestState()
}
