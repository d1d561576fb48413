/*
 * Fills a dashboard list row from a ListHeaderModel. It sets the badge color, dot and icon, the
 * container's visibility, activation and alpha, the title text and style, and the counter's text,
 * colors and visibility. setItem stores the model, sets dirty bit 1 and asks for a rebind, while
 * invalidateAll sets bit 2. executeBindings takes and clears those flags under the lock and, if
 * either bit is set, writes every value at once.
 */
package app.ui.binding

import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.BindingAdapters
import app.dashboard.ListHeaderModel
import androidx.databinding.ViewDataBinding
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import com.prilera.core.ui.component.iconview.IconBadgeView

class IconItemBinding(
    component: DataBindingComponent?,
    root: View,
    badge: IconBadgeView,
    container: ConstraintLayout,
    title: AppCompatTextView,
    counter: View
) : DashboardListItemBinding(component, root, badge, container, title, counter) {

    /**
     * Changed only under synchronized(this): setItem ors in bit 1, invalidateAll sets it to 2 and
     * executeBindings reads and clears it.
     */
    var dirtyFlags = 0L

    override fun executeBindings() {
        val dirty = synchronized(this) {
            val flags = dirtyFlags
            dirtyFlags = 0L
            flags
        }
        val model = item
        // Only bits 1 and 2 are tested; with neither set the pass writes nothing.
        val changed = (dirty and 3L) != 0L

        var name: String? = null
        var isVisible = false
        var isActivated = false
        var counterTextColor = 0
        var counterBackgroundColor = 0
        var counterVisibility = 0
        var color: String? = null
        var icon: String? = null
        var counterText: String? = null
        var isDotVisible = false
        var alpha = 0f
        var titleStyle = 0

        // A null item falls back to defaults: null title, setVisible(false) on the container, zero
        // colors, counter visibility 0 (View.VISIBLE) and container alpha 0.
        if (changed && model != null) {
            name = model.name
            isVisible = model.isVisible
            isActivated = model.isActivated
            counterTextColor = model.counterTextColor
            counterBackgroundColor = model.counterBackgroundColor
            counterVisibility = model.counterVisibility
            color = model.color
            icon = model.icon
            counterText = model.counterText
            isDotVisible = model.isDotVisible
            alpha = model.alpha
            titleStyle = model.titleStyle
        }

        if (changed) {
            badge.setIbvColor(color)
            badge.setIbvDotVisible(isDotVisible)
            badge.setIbvIcon(icon)
            // The container's visibility goes through setVisible from a boolean, while the counter
            // takes a raw visibility int from the model.
            BindingAdapters.setVisible(container, isVisible)
            container.isActivated = isActivated
            TextViewBindingAdapter.setText(title, name)
            BindingAdapters.setTextStyle(title, titleStyle)
            // The counter is typed as View in the base class and is cast to AppCompatTextView for
            // each call; any other view type there throws ClassCastException.
            TextViewBindingAdapter.setText(counter as AppCompatTextView, counterText)
            (counter as AppCompatTextView).setTextColor(counterTextColor)
            (counter as AppCompatTextView).visibility = counterVisibility
            val sdkInt = android.os.Build.VERSION.SDK_INT
            if (sdkInt >= 11) {
                container.alpha = alpha
            }
            // backgroundTintList needs API 21; the single color is wrapped in a ColorStateList so
            // that every state uses it.
            if (sdkInt >= 21) {
                (counter as AppCompatTextView).backgroundTintList = ColorStateList.valueOf(counterBackgroundColor)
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
        synchronized(this) { dirtyFlags = 2L }
        requestRebind()
    }

    override fun setItem(item: ListHeaderModel?) {
        this.item = item
        // Bit 1 marks the item as changed; the lock is the same monitor executeBindings uses when
        // it swaps the flags out.
        synchronized(this) { dirtyFlags = dirtyFlags or 1L }
        // notifyChange tells observers of this binding that a property changed, and requestRebind
        // then schedules executeBindings.
        notifyChange()
        requestRebind()
    }

    /**
     * No observable fields are watched, so only setItem and invalidateAll drive rebinding.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false
}
