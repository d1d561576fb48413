package app.home

import android.view.View
import androidx.core.content.ContextCompat
import app.dialogs.EditorDialogFragment
import app.result.ErrorResult
import app.result.ExceptionResult
import app.result.SuccessResult
import com.prilera.R
import event.LogoutEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import utils.ToastUtils

/**
 * A suspend block launched from a click; [kind] picks the body and how [first] and [second] are
 * read. Kind 9 deletes the account with the code typed into the delete-account dialog.
 */
class SuspendTaskLambda(
    private val kind: Int,
    private val receiver: Any?,
    private val first: Any?,
    private val second: Any?,
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val fragment = first as EditorDialogFragment
        val code = (second as Ref.ObjectRef<String>).element
        val user = fragment.viewModel.repository.observer
        Timber.d("Calling deleteAccount()")
        // The token and the DELETE call run on IO; the dialog is updated back on the caller's thread.
        val result = withContext(Dispatchers.IO) {
            try {
                user.observer.delete(user.service.getBearerToken(), code)
            } catch (e: Exception) {
                ExceptionResult(e)
            }
        }
        when (result) {
            is SuccessResult -> {
                // The account is gone on the server, so the app signs out.
                fragment.eventBus.post(LogoutEvent())
                fragment.dismiss()
                return
            }
            is ErrorResult -> ToastUtils.showToast(fragment.context, result.error.message)
            is ExceptionResult -> ToastUtils.showToast(fragment.context, result.exception.localizedMessage)
        }
        // A failed deletion gives the dialog back, so the code can be typed again.
        fragment.isLoading = false
        fragment.binding.loading.progress.visibility = View.INVISIBLE
        fragment.binding.cancel.isEnabled = true
        fragment.binding.cancel.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.passlock_primary))
        fragment.binding.submit.isEnabled = true
        fragment.binding.submit.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.passlock_primary))
    }
}
