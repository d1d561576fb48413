/*
 * Pushes a BadgeModel's activation, color, icon and alpha onto an IconBadgeView when the data
 * binding framework runs executeBindings. invalidateAll marks the binding dirty and requests a
 * rebind. executeBindings then takes and clears the flags under the lock and applies every value
 * in one pass.
 */
package app.ui.binding

import android.view.View
import app.dashboard.BadgeModel
import androidx.databinding.ViewDataBinding
import androidx.databinding.DataBindingComponent
import com.prilera.core.ui.component.iconview.IconBadgeView

class BadgeItemBinding(
    component: DataBindingComponent?,
    root: View,
    val badge: IconBadgeView
) : ViewDataBinding(component, root, 0) {

    /**
     * Read by executeBindings on its next pass; call invalidateAll after setting it so that a pass
     * runs and writes it.
     */
    var viewModel: BadgeModel? = null

    var dirtyFlags = 0L

    override fun executeBindings() {
        val dirty = synchronized(this) {
            val flags = dirtyFlags
            dirtyFlags = 0L
            flags
        }
        val model = viewModel
        // Bits 1 and 2 (mask 3) both count; invalidateAll sets 2, so the next pass rewrites the
        // whole badge.
        val changed = (dirty and 3L) != 0L

        var isActivated = false
        var color: String? = null
        var icon: String? = null
        var alpha = 0f

        // With no model the defaults apply: alpha 0, not activated and a null icon.
        if (changed && model != null) {
            isActivated = model.isActivated
            color = model.color
            icon = model.icon
            alpha = model.alpha
        }

        if (changed) {
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                badge.alpha = alpha
            }
            badge.isActivated = isActivated
            // A null color skips the call, so the badge keeps its previous color while the icon is
            // still set, even to null.
            if (color != null) badge.setIbvColor(color)
            badge.setIbvIcon(icon)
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
        const val variantId: Int = 0
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false
}
