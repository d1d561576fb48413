/*
 * Routes editor actions from a text field to one of several screens, chosen by kind, with target
 * cast to the type that kind expects. Kinds 0, 1, 4 and every other value outside 2 to 8 hand the
 * event to the screen and return its answer. Kinds 2, 3, 5, 6 and 8 share one accept test,
 * IME_ACTION_DONE or a key-down Enter or numpad Enter, and act only while the screen's confirm
 * button is enabled. Those kinds and kind 7 always return true, so the event counts as consumed
 * even when nothing ran.
 */
package app.ui.listeners2

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.search.SearchView
import com.prilera.core.component.groupeditor.GroupEditorFragment
import com.prilera.core.component.headingeditor.HeadingEditorFragment
import com.prilera.core.component.listeditor.ListEditorFragment
import com.prilera.core.component.signin.SignInWithEmailFragment
import com.prilera.core.component.taskeditor.TaskEditorFragment
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment
import grouppicker.GroupPickerView
import app.tagpicker.TagSearchView

/**
 * A target whose type does not match its kind throws ClassCastException on the first editor
 * action.
 */
class EditorActionDispatcher(val target: Any, val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
        // Any kind outside 0 to 8, negatives included, falls to the else branch and needs a
        // TaskEditorFragment target.
        when (kind) {
            // Whether the event is consumed is left to the fragment's own return value.
            0 -> return (target as GroupEditorFragment).onEditorAction(i, keyEvent)
            1 -> return (target as HeadingEditorFragment).handleEditorAction(textView, i, keyEvent)
            2 -> {
                val gp = target as GroupPickerFragment
                // Accepts IME_ACTION_DONE, or a key-down event for Enter or numpad Enter. Key-up
                // events are ignored.
                if (i == EditorInfo.IME_ACTION_DONE ||
                    keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && (keyEvent.keyCode == KeyEvent.KEYCODE_ENTER || keyEvent.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                ) {
                    // Gating on the button keeps Enter from doing what a tap on the disabled
                    // button cannot; binding!! throws NullPointerException when binding is null.
                    if (gp.binding!!.header.button.isEnabled) gp.selectOrCreateGroup()
                }
                // Returned even when the accept test or button check fails, so the keyboard's
                // default handling for this action never runs.
                return true
            }
            3 -> {
                val gp2 = target as GroupPickerView
                // For example, IME_ACTION_SEARCH with a null event fails the test and
                // submitQuery() is skipped.
                if ((i == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && (keyEvent.keyCode == KeyEvent.KEYCODE_ENTER || keyEvent.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) &&
                    gp2.binding.header.button.isEnabled
                ) gp2.submitQuery()
                return true
            }
            // textView!! throws NullPointerException if the framework passes a null view.
            4 -> return (target as ListEditorFragment).onNameEditorAction(textView!!, i, keyEvent)
            5 -> {
                val lh = target as ListHeadingPickerFragment
                if (i == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && (keyEvent.keyCode == KeyEvent.KEYCODE_ENTER || keyEvent.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                    // Unlike kinds 3, 6 and 8, the gate here is the search row's button rather
                    // than the header's.
                    if (lh.binding.search.button.isEnabled) lh.selectItem()
                }
                return true
            }
            6 -> {
                val sv = target as SearchView
                if ((i == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && (keyEvent.keyCode == KeyEvent.KEYCODE_ENTER || keyEvent.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) &&
                    sv.binding.header.button.isEnabled
                ) sv.openSelected()
                return true
            }
            7 -> {
                val sf = target as SignInWithEmailFragment
                // Neither the IME action nor the key action is checked here. Any non-null event
                // with KEYCODE_ENTER counts, and only when the input is non-empty.
                if (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER && sf.binding!!.input.text!!.length > 0) sf.sendEmailLink()
                // Also returned for key-up events and empty input, where sendEmailLink() is
                // skipped.
                return true
            }
            8 -> {
                val ts = target as TagSearchView
                if ((i == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && (keyEvent.keyCode == KeyEvent.KEYCODE_ENTER || keyEvent.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) &&
                    ts.binding.header.button.isEnabled
                ) ts.submitQuery()
                return true
            }
            else -> return TaskEditorFragment.onTitleEditorAction(target as TaskEditorFragment, textView, i, keyEvent)
        }
    }
}
