/*
 * Binds the view model of an item row that carries a progress bar. It fills a checkbox, title and
 * subtitle, several icons, a badge, a label, a name line with paint flags, tags and the progress
 * bar. Each visibility is taken as a raw int from the model, and one color drives the checkbox,
 * badge, progress bar and status icon tint. invalidateAll sets dirty bit 2 and requests a rebind;
 * executeBindings swaps the flags out under the lock and, when bit 1 or 2 is set, writes all
 * values in one pass.
 */
package app.ui.binding

import android.content.res.ColorStateList
import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.BindingAdapters
import androidx.databinding.ViewDataBinding
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.google.android.flexbox.FlexboxLayout
import com.prilera.core.ui.component.iconview.IconBadgeView
import com.prilera.core.ui.component.likebutton.CircularCheckBox
import com.prilera.core.ui.layout.CustomFrameLayout

/**
 * Holds no views of its own: all of them go to ItemRowBinding, and executeBindings reads them back
 * through its properties.
 */
class ProgressItemBinding(
    component: DataBindingComponent?,
    root: View,
    leadingIcon: AppCompatImageView,
    checkbox: CircularCheckBox,
    container: ConstraintLayout,
    title: AppCompatTextView,
    icon: AppCompatImageView,
    subtitle: AppCompatTextView,
    indicator: AppCompatImageView,
    statusIcon: AppCompatImageView,
    badge: IconBadgeView,
    frame: CustomFrameLayout,
    label: AppCompatTextView,
    name: AppCompatTextView,
    trailingIcon: AppCompatImageView,
    progressBar: RoundCornerProgressBar,
    auxiliaryIcon: AppCompatImageView,
    tags: FlexboxLayout
) : ItemRowBinding(component, root, leadingIcon, checkbox, container, title, icon, subtitle, indicator, statusIcon, badge, frame, label, name, trailingIcon, progressBar, auxiliaryIcon, tags) {

    /**
     * Changed only inside synchronized(this); zero means no pass is pending.
     */
    var dirtyFlags: Long = 0L

    /**
     * Called by the data binding framework after requestRebind. The flags are read and zeroed in
     * one synchronized block, so a change that arrives during the writes sets new flags and leads
     * to another pass instead of being lost.
     */
    override fun executeBindings() {
        val dirty = synchronized(this) {
            val flags = dirtyFlags
            dirtyFlags = 0L
            flags
        }
        val state = viewModel
        // Only bits 1 and 2 are tested; with neither set the pass writes nothing.
        val changed = (dirty and 3L) != 0L

        var nameText: String? = null
        var progressVisibility = 0
        var isVisible = false
        var trailingIconVisibility = 0
        var isActivated = false
        var titleVisibility = 0
        var auxiliaryIconVisibility = 0
        var labelTextColor = 0
        var color = 0
        var isChecked = false
        var labelText: String? = null
        var indicatorVisibility = 0
        var labelVisibility = 0
        var badgeVisibility = 0
        var alpha = 0f
        var checkboxVisibility = 0
        var subtitleText: String? = null
        var leadingIconVisibility = 0
        var statusIconVisibility = 0
        var titleText: String? = null
        var tagsVisibility = 0
        var progress = 0f
        var badgeIcon: String? = null
        var checkDrawableRes = 0
        var paintFlags = 0
        var iconVisibility = 0
        var subtitleVisibility = 0

        // With no view model every int becomes 0, which as a visibility is View.VISIBLE. All views
        // then show with null text, the progress at 0 and the container alpha at 0.
        if (changed && state != null) {
            nameText = state.nameText
            progressVisibility = state.progressVisibility
            isVisible = state.isVisible
            trailingIconVisibility = state.trailingIconVisibility
            isActivated = state.isActivated
            titleVisibility = state.titleVisibility
            auxiliaryIconVisibility = state.auxiliaryIconVisibility
            labelTextColor = state.labelTextColor
            color = state.color
            isChecked = state.isChecked
            labelText = state.labelText
            indicatorVisibility = state.indicatorVisibility
            labelVisibility = state.labelVisibility
            badgeVisibility = state.badgeVisibility
            alpha = state.alpha
            checkboxVisibility = state.checkboxVisibility
            subtitleText = state.subtitleText
            leadingIconVisibility = state.leadingIconVisibility
            statusIconVisibility = state.statusIconVisibility
            titleText = state.titleText
            tagsVisibility = state.tagsVisibility
            progress = state.progress
            badgeIcon = state.badgeIcon
            checkDrawableRes = state.checkDrawableRes
            paintFlags = state.paintFlags
            iconVisibility = state.iconVisibility
            subtitleVisibility = state.subtitleVisibility
        }

        if (changed) {
            leadingIcon.visibility = leadingIconVisibility
            checkbox.visibility = checkboxVisibility
            checkbox.setChecked(isChecked)
            // The same color int goes to the checkbox, the badge, the progress bar and the status
            // icon tint.
            checkbox.setColor(color)
            // A drawable resource id from the model; 0 when there is no view model.
            checkbox.setDrawableCheckRes(checkDrawableRes)
            TextViewBindingAdapter.setText(title, titleText)
            title.visibility = titleVisibility
            icon.visibility = iconVisibility
            TextViewBindingAdapter.setText(subtitle, subtitleText)
            subtitle.visibility = subtitleVisibility
            indicator.visibility = indicatorVisibility
            statusIcon.visibility = statusIconVisibility
            badge.visibility = badgeVisibility
            badge.setIbvColor(color)
            badge.setIbvIcon(badgeIcon)
            frame.isActivated = isActivated
            // The frame gets its activation and its visibility from the model, independent of the
            // container's alpha.
            BindingAdapters.setVisible(frame, isVisible)
            TextViewBindingAdapter.setText(label, labelText)
            label.setTextColor(labelTextColor)
            label.visibility = labelVisibility
            TextViewBindingAdapter.setText(name, nameText)
            // Setting paintFlags replaces every flag on the name's paint, so the model must supply
            // the full set it wants, not only an added flag such as strike-through.
            name.paintFlags = paintFlags
            trailingIcon.visibility = trailingIconVisibility
            progressBar.visibility = progressVisibility
            // The progress float is passed through unchanged; the model decides its scale against
            // the bar's maximum.
            progressBar.setProgress(progress)
            progressBar.setProgressColor(color)
            auxiliaryIcon.visibility = auxiliaryIconVisibility
            tags.visibility = tagsVisibility
            // Read once and used for both version checks below.
            val sdkInt = android.os.Build.VERSION.SDK_INT
            if (sdkInt >= 11) {
                // The alpha goes on the container, not on the frame that receives the visibility.
                container.alpha = alpha
            }
            if (sdkInt >= 21) {
                // imageTintList needs API 21; a single-color ColorStateList tints the status icon
                // the same in every state.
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
        /**
         * Maps one view id to binding slot 17 so that a view with an id but no binding tag is
         * still collected.
         */
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(2131362072, 17)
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
