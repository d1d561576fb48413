/*
 * Binds a TextIconModel's title, subtitle and icon resource ids onto a settings menu row. The
 * inflate factory inflates the row and attaches it to the parent only when asked. It then builds
 * the binding from the views found by id and invalidates it so a first pass runs. executeBindings,
 * hasPendingBindings and invalidateAll switch on variant, and inflate always passes variantId 0.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.TextIconModel
import androidx.databinding.ViewDataBinding
import androidx.databinding.DataBindingComponent
import com.prilera.R

/**
 * Built by inflate with the root itself as the container; a non-zero variant takes the else
 * branches.
 */
class VariantBinding(
    component: DataBindingComponent?,
    root: View,
    val title: AppCompatTextView,
    val icon: AppCompatImageView,
    val container: ConstraintLayout,
    val subtitle: AppCompatTextView,
    val variant: Int
) : ViewDataBinding(component, root, 0) {

    /**
     * Read by executeBindings on its next pass; call invalidateAll after setting it so that the
     * pass runs and writes it.
     */
    var viewModel: TextIconModel? = null

    /**
     * Changed only inside synchronized(this); invalidateAll sets it to 2 and executeBindings
     * zeroes it.
     */
    var dirtyFlags = 0L

    // Both layout variants bind the same way
    override fun executeBindings() {
        when (variant) {
            0 -> {
                val dirty = synchronized(this) {
                    val flags = dirtyFlags
                    dirtyFlags = 0L
                    flags
                }
                val model = viewModel
                // Only bits 1 and 2 are tested; invalidateAll sets 2.
                val changed = (dirty and 3L) != 0L

                var subtitleRes = 0
                var titleRes = 0
                var iconRes = 0

                if (changed && model != null) {
                    subtitleRes = model.subtitleRes
                    titleRes = model.titleRes
                    iconRes = model.iconRes
                }

                if (changed) {
                    // All three values are resource ids, so setText and setImageResource resolve
                    // them from the app's resources.
                    title.setText(titleRes)
                    icon.setImageResource(iconRes)
                    subtitle.setText(subtitleRes)
                }
            }
            else -> {
                val dirty = synchronized(this) {
                    val flags = dirtyFlags
                    dirtyFlags = 0L
                    flags
                }
                val model = viewModel
                val changed = (dirty and 3L) != 0L

                var subtitleRes = 0
                var titleRes = 0
                var iconRes = 0

                if (changed && model != null) {
                    subtitleRes = model.subtitleRes
                    titleRes = model.titleRes
                    iconRes = model.iconRes
                }

                if (changed) {
                    title.setText(titleRes)
                    icon.setImageResource(iconRes)
                    subtitle.setText(subtitleRes)
                }
            }
        }
    }

    override fun hasPendingBindings(): Boolean {
        return when (variant) {
            // True from invalidateAll until the next executeBindings zeroes the flags.
            0 -> synchronized(this) { dirtyFlags != 0L }
            else -> synchronized(this) { dirtyFlags != 0L }
        }
    }

    override fun invalidateAll() {
        when (variant) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = 2L
                }
                requestRebind()
            }
            else -> {
                synchronized(this) {
                    dirtyFlags = 2L
                }
                requestRebind()
            }
        }
    }

    companion object {
        /**
         * The only variant inflate passes, so rows it builds take the 0 branches.
         */
        const val variantId: Int = 0

        /**
         * Inflates a settings menu row; its root is the container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VariantBinding {
            // Inflated with attachToRoot false so that inflate returns the row itself rather than
            // the parent, which the ConstraintLayout cast below needs; attaching is then done by
            // hand.
            val root = inflater.inflate(R.layout.settings_menu_fragment_item, parent, false)
            // parent must be non-null when attachToParent is true, or the !! throws
            // NullPointerException.
            if (attachToParent) parent!!.addView(root)
            // title, icon and subtitle are found by id inside the row, and the root also serves as
            // the container.
            val binding = VariantBinding(
                null, root,
                root.findViewById(R.id.title),
                root.findViewById(R.id.icon),
                root as ConstraintLayout,
                root.findViewById(R.id.subtitle),
                variantId
            )
            // Sets bit 2 and requests a rebind; when that pass runs, it reads whatever viewModel
            // the caller has set by then.
            binding.invalidateAll()
            return binding
        }
    }

    /**
     * No observable fields are watched, so only invalidateAll drives rebinding.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    /**
     * Every variable id is rejected with false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false
}
