/*
 * Binds a style model from mModel to a date picker layout, setting the picker's selected text
 * color and whether the title shows. The public constructor has mapBindings collect the layout's
 * views into a five-slot array. The private one casts those slots into the base class, clears the
 * binding tags and marks everything dirty. executeBindings then applies the model whenever dirty
 * bit 1 or 2 is set.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.BindingAdapters
import androidx.databinding.DataBindingComponent
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker

class DatePickerBindingImpl(
    component: DataBindingComponent?,
    root: View,
    picker: SingleDateAndTimePicker,
    container: ConstraintLayout,
    title: AppCompatTextView
) : DatePickerBinding(component, root, picker, container, title) {

    /** Binds layout/date_picker: the root is slot 0, the picker and title slots 1 and 2, the container slot 3. */
    constructor(root: View) : this(root, mapBindings(null, root, 5, null, sViewsWithIds))

    private constructor(root: View, views: Array<Any?>) :
        this(null, root, views[1] as SingleDateAndTimePicker, views[3] as ConstraintLayout, views[2] as AppCompatTextView) {
        // Clearing the tags and then calling setRootTag ties the root view to this binding.
        root.tag = null
        mPicker.tag = null
        mTitle.tag = null
        setRootTag(root)
        // Sets bit 2 so the first executeBindings writes the views even before a model is
        // assigned.
        invalidateAll()
    }

    var dirtyFlags = 0L

    /**
     * The flags are read and zeroed in one synchronized block, so a change arriving during the
     * writes sets fresh flags for another pass.
     */
    override fun executeBindings() {
        val dirty = synchronized(this) {
            val flags = dirtyFlags
            dirtyFlags = 0L
            flags
        }
        val style = mModel
        val changed = (dirty and 3L) != 0L

        var selectedTextColor = 0
        var isZero = false

        // A null model leaves color 0 and isZero false, so the picker text color becomes 0 and
        // setVisible receives false for the title.
        if (changed && style != null) {
            selectedTextColor = style.color
            isZero = style.isZero
        }

        if (changed) {
            mPicker.setSelectedTextColor(selectedTextColor)
            BindingAdapters.setVisible(mTitle, isZero)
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

    companion object {
        /**
         * Maps two view ids to binding slots 3 and 4 so that mapBindings also collects views that
         * carry an id but no binding tag.
         */
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(2131362441, 3)
            sViewsWithIds.put(2131362589, 4)
        }
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false
}
