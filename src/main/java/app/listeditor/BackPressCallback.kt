/*
 * Handles back presses in the list editor: a visible primary showcase is dismissed first, and only
 * otherwise is the editor discarded.
 */
package app.listeditor

import androidx.activity.OnBackPressedCallback
import com.prilera.core.component.listeditor.ListEditorFragment

/**
 * Passing true to the base callback makes it enabled as soon as it is created.
 */
class BackPressCallback(private val fragment: ListEditorFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val primary = fragment.showcase.primary
        if (primary != null && primary.isVisible) {
            fragment.showcase.primary?.dismiss(false)
        } else {
            fragment.discard()
        }
    }
}
