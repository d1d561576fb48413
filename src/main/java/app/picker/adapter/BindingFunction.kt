/*
 * A single two-argument callback whose behaviour is chosen by kind, with opt0 and opt1 holding the
 * captured values each branch casts. Kind 0 forwards a toolbar item click with the item's image
 * view. Kind 1 stores each context element into the next array slot. Any other kind hands a repeat
 * selection to TaskEditorFragment and returns its result.
 */
package app.picker.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.prilera.core.component.taskeditor.TaskEditorFragment
import com.prilera.core.ui.component.actiontoolbar.ActionToolbar
import com.prilera.model.XRepeat
import databinding.ToolbarItemBinding
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import app.ui.repeat.RepeatPickerPopup

public class BindingFunction(val kind:Int,
                             val opt0:Any?,
                             val opt1:Any?) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                val target = opt0 as ActionToolbar
                val binding = opt1 as ToolbarItemBinding

                val pos = p1 as Int
                val view = binding.item as AppCompatImageView
                target.actionClickListener?.invoke(pos, view)
            }
            1 -> {
                val array = opt0 as Array<CoroutineContext?>
                val index = opt1 as Ref.IntRef
                val element = p2 as CoroutineContext.Element
                // Post-increment writes the current slot and then advances the shared counter, so
                // index 2 fills array[2] and leaves 3 for the next element.
                array[index.element++] = element
            }
            else -> {
                val target = opt0 as TaskEditorFragment
                val picker = opt1 as RepeatPickerPopup
                val r1 = p1 as XRepeat
                val r2 = p2 as Boolean
                return TaskEditorFragment.onRepeatSelected(target, picker, r1, r2)
            }
        }
        return Unit
    }
}
