/*
 * Binds a task card row. The private constructor receives the fifteen-slot array that mapBindings
 * fills from the root and hands its views to CardItemBinding. Its init block clears their binding
 * tags, registers the root and invalidates. executeBindings then copies the view model's text,
 * visibility, color, check state, paint flags and alpha onto the checkbox, title, subtitle, icons,
 * label, badge, frame, name and tags. Dirty bit 1 or 2 triggers a full write; with no view model
 * every value falls back to zero, false or null.
 */
package app.ui.binding

import android.content.res.ColorStateList
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.BindingAdapters
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.google.android.flexbox.FlexboxLayout
import com.prilera.core.ui.component.iconview.IconBadgeView
import com.prilera.core.ui.component.likebutton.CircularCheckBox
import com.prilera.core.ui.layout.CustomFrameLayout

// Views are resolved by their index in the layout's binding array
class TaskItemBinding private constructor(
    root: View,
    views: Array<Any?>
) : CardItemBinding(
    null,
    root,
    views[3] as CircularCheckBox,
    views[1] as ConstraintLayout,
    views[5] as AppCompatTextView,
    views[6] as AppCompatImageView,
    views[7] as AppCompatTextView,
    views[8] as AppCompatImageView,
    views[2] as AppCompatImageView,
    views[9] as AppCompatTextView,
    views[12] as IconBadgeView,
    views[0] as CustomFrameLayout,
    views[4] as AppCompatTextView,
    views[11] as AppCompatImageView,
    views[10] as FlexboxLayout
) {

    /**
     * The only public way in: mapBindings walks the root and fills fifteen slots from the binding
     * tags and from the ids in sViewsWithIds.
     */
    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 15, null, sViewsWithIds))

    /**
     * Starts at -1 with all bits set; the invalidateAll call in init then replaces it with 2.
     */
    var dirtyFlags = -1L

    init {
        // The cast only checks that slot 14, the view found by id, is a FrameLayout; it fails if
        // the slot holds anything else.
        views[14] as FrameLayout
        checkbox.tag = null
        container.tag = null
        title.tag = null
        icon.tag = null
        subtitle.tag = null
        indicator.tag = null
        statusIcon.tag = null
        label.tag = null
        badge.tag = null
        frame.tag = null
        // Slot 13 is type-checked only when mapBindings filled it, so a missing view there is
        // allowed.
        if (views[13] != null) {
            views[13] as AppCompatTextView
        }
        name.tag = null
        trailingIcon.tag = null
        tags.tag = null
        // setRootTag links the root view to this binding after the tags are cleared, and
        // invalidateAll sets bit 2 so that the first pass writes every view.
        setRootTag(root)
        invalidateAll()
    }

    /**
     * The flags are swapped out under the same lock that invalidateAll uses, so an invalidation
     * during the writes is kept for the next pass.
     */
    override fun executeBindings() {
        val dirty = synchronized(this) {
            val flags = dirtyFlags
            dirtyFlags = 0L
            flags
        }
        val state = viewModel
        // Only bits 1 and 2 are tested; with neither set nothing is written.
        val changed = (dirty and 3L) != 0L

        var nameText: String? = null
        var isVisible = false
        var trailingIconVisibility = 0
        var isActivated = false
        var titleVisibility = 0
        var color = 0
        var indicatorVisibility = 0
        var alpha = 0f
        var checkboxVisibility = 0
        var isChecked = false
        var subtitleText: String? = null
        var labelVisibility = 0
        var statusIconVisibility = 0
        var titleText: String? = null
        var tagsVisibility = 0
        var labelText: String? = null
        var badgeIcon: String? = null
        var checkDrawableRes = 0
        var paintFlags = 0
        var iconVisibility = 0
        var subtitleVisibility = 0

        // A missing view model leaves every visibility int at 0 (View.VISIBLE), every text null
        // and the container alpha at 0.
        if (changed && state != null) {
            nameText = state.nameText
            isVisible = state.isVisible
            trailingIconVisibility = state.trailingIconVisibility
            isActivated = state.isActivated
            titleVisibility = state.titleVisibility
            color = state.color
            indicatorVisibility = state.indicatorVisibility
            alpha = state.alpha
            checkboxVisibility = state.checkboxVisibility
            isChecked = state.isChecked
            subtitleText = state.subtitleText
            labelVisibility = state.labelVisibility
            statusIconVisibility = state.statusIconVisibility
            titleText = state.titleText
            tagsVisibility = state.tagsVisibility
            labelText = state.labelText
            badgeIcon = state.badgeIcon
            checkDrawableRes = state.checkDrawableRes
            paintFlags = state.paintFlags
            iconVisibility = state.iconVisibility
            subtitleVisibility = state.subtitleVisibility
        }

        if (changed) {
            checkbox.visibility = checkboxVisibility
            checkbox.setChecked(isChecked)
            // The same color int tints the checkbox, the badge and, from API 21, the status icon.
            checkbox.setColor(color)
            checkbox.setDrawableCheckRes(checkDrawableRes)
            TextViewBindingAdapter.setText(title, titleText)
            title.visibility = titleVisibility
            icon.visibility = iconVisibility
            TextViewBindingAdapter.setText(subtitle, subtitleText)
            subtitle.visibility = subtitleVisibility
            indicator.visibility = indicatorVisibility
            statusIcon.visibility = statusIconVisibility
            TextViewBindingAdapter.setText(label, labelText)
            label.visibility = labelVisibility
            badge.setIbvColor(color)
            badge.setIbvIcon(badgeIcon)
            frame.isActivated = isActivated
            // The frame's visibility comes from the isVisible boolean through setVisible, while
            // the other views take raw visibility ints.
            BindingAdapters.setVisible(frame, isVisible)
            TextViewBindingAdapter.setText(name, nameText)
            // Setting paintFlags replaces every flag on the name's paint, so the model must supply
            // the whole set it wants.
            name.paintFlags = paintFlags
            trailingIcon.visibility = trailingIconVisibility
            tags.visibility = tagsVisibility
            val sdkInt = android.os.Build.VERSION.SDK_INT
            // The alpha goes on the container, not on the frame.
            if (sdkInt >= 11) {
                container.alpha = alpha
            }
            // imageTintList needs API 21; the single color is wrapped so that it applies in every
            // state.
            if (sdkInt >= 21) {
                statusIcon.imageTintList = ColorStateList.valueOf(color)
            }
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L
        }
        requestRebind()
    }

    companion object {
        val sViewsWithIds = SparseIntArray()

        init {
            // Maps one view id to slot 14, the FrameLayout that init type-checks.
            sViewsWithIds.put(2131362072, 14)
        }
    }

    /**
     * No observable fields are watched, so only invalidateAll and the dirty flags drive rebinding.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    /**
     * Every variable id is rejected with false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false
}
