package app.factory

import androidx.activity.OnBackPressedCallback
import app.ui.anchor.AnchoredPopup

/**
 * Closes an anchored popup on back press. The popup enables it while attached to a window and
 * disables it when detached.
 */
class PopupLifecycleObserver(
    private val popup: AnchoredPopup,
    kind: Int,
    enabled: Boolean
) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
        popup.dismiss()
    }
}
