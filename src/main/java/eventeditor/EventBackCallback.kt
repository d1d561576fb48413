package eventeditor

import androidx.activity.OnBackPressedCallback
import com.prilera.core.component.eventeditor.EventEditorFragment

/**
 * A back press closes the event editor.
 */
class EventBackCallback(val target: EventEditorFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        target.close()
    }
}
