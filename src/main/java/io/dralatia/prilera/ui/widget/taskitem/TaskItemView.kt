/*
 * TaskItemView renders a task row whose content fade and icon flip follow the
 * selectedStateProgress value, redrawn on each change of that value. Assigning a presenter binds
 * it to the inflated layout and copies its selected flag into the view's selection state. Each
 * onDraw blends the content alpha and the icon's Y rotation toward the selected or unselected
 * target, then picks the icon's face from the rotation. The init block sets a primary-colour
 * background and a state-list animator, and reads the accent colour used by the checked face.
 */
package io.dralatia.prilera.ui.widget.taskitem

import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import app.shared.common.databinding.TaskItemViewBinding
import app.shared.common.ui.anim.AnimUtils
import app.shared.common.ui.taskitem.BaseTaskItemView
import app.shared.common.ui.tasks.item.TaskItemPresenter

import io.dralatia.prilera.R
import io.dralatia.prilera.model.XIcon
import io.dralatia.prilera.ui.widget.likebutton.CircularCheckBox

class TaskItemView(context: Context, set: AttributeSet?)
    : BaseTaskItemView(context, set, 0) {

    private val accentColor: Int

    /**
     * Only a changed value schedules a redraw on the next animation frame, where onDraw applies
     * it.
     */
    var selectedStateProgress = 0f
        set(value) {
            if (field != value) {
                field = value
                postInvalidateOnAnimation()
            }
        }

    var presenter: TaskItemPresenter? = null
        set(value) {
            if (field != value) {
                field = value
                binding.setPresenter(value)
                // A null presenter leaves the view unselected.
                isSelected = presenter?.selected ?: false
                binding.e()
            }
        }

    init {
        (context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
            .run {
                // If the theme lacks the attribute, getColor falls back to 0. The TypedArray is
                // recycled before the colour is returned.
                val color = getColor(0, 0)
                recycle()
                color
            })
            .let { background = ColorDrawable(it) }

        (AnimatorInflater.loadStateListAnimator(context, R.animator.task_item_animator))
            .let { stateListAnimator = it }

        // Stored once so that onDraw can paint the checked face's background without another theme
        // lookup.
        accentColor = (context.obtainStyledAttributes(intArrayOf(R.attr.colorAccent))
            .run {
                val color = getColor(0, 0)
                recycle()
                color
            })
    }

    private val binding =
        TaskItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onDraw(canvas: Canvas?) {
        // A selected row moves toward full opacity; an unselected row moves back toward the
        // presenter's own alpha.
        binding.content.alpha =
            if (isSelected)
                AnimUtils.lerp(binding.content.alpha, 1f, selectedStateProgress)
            else
                AnimUtils.lerp(binding.content.alpha, presenter!!.alpha, 1f - selectedStateProgress)

        // A hidden icon keeps its rotation and face unchanged.
        if (binding.icon.visibility == View.VISIBLE) {
            if (binding.icon.isSelected) {
                binding.icon.run {
                    rotationY = AnimUtils.lerp(rotationY, 180f, selectedStateProgress)
                }
            } else {
                binding.icon.run {
                    rotationY = AnimUtils.lerp(rotationY, 0f, 1f - selectedStateProgress)
                }
            }

            // Past the halfway point of the flip the back face (checked state) is shown
            if (binding.icon.rotationY >= 90f) {
                binding.icon.setIvIcon(XIcon.CIRCLE)
                binding.icon.setIvColor(Color.WHITE)
                binding.icon.setIvBackgroundColor(accentColor)
                binding.icon.setIvBackgroundColorBlended(false)
            } else {
                binding.icon.setIvIcon(presenter!!.icon)
                binding.icon.setIvColor(presenter!!.iconColor)
                binding.icon.setIvBackgroundColor(presenter!!.iconBackgroundColor)
                binding.icon.setIvBackgroundColorBlended(presenter!!.iconBackgroundColorBlended)
            }
        }

        // Runs after the alpha, rotation and face are set, so the row draws with this frame's
        // values.
        super.onDraw(canvas)
    }

    fun setOnCheckedChangeListener(listener:
                                   CircularCheckBox.OnCheckedChangeListener?) {
        binding.checkBox.setOnCheckedChangeListener(listener)
    }
}
