package app.sections

import android.view.View
import app.ui.anchor.AnchoredPopup

/**
 * A section of a popup; tapping its header runs the header's button, then closes [popup].
 */
interface SectionHolder {
    val header: Header

    val popup: AnchoredPopup

    /** The header row of a section; [button] is null when the row has none. */
    interface Header {
        val button: View?
    }
}
