package app.picker2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemActionBinding
import app.ui.binding.MonthDayBinding
import app.ui.binding.MonthWeekdayBinding
import app.ui.repeat.MonthDayPickerHolder
import app.ui.repeat.PickerViewHolder
import app.ui.repeat.RepeatItemHolder
import app.ui.repeat.RepeatPagerView
import app.ui.repeat.RepeatPickerPopup
import app.ui.repeat.RepeatViewState
import app.ui.repeat.WeekdayPickerHolder
import com.prilera.R

/**
 * The adapter of the repeat picker. For a [RepeatPagerView] it holds the two pages of the custom
 * editor: the days of the month (page 0) and the ordinal weekday (page 1). For a
 * [RepeatPickerPopup] it holds one row per entry of the popup's repeats.
 */
internal class PickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The view that owns this adapter, read by the holders. */
    val source: Any

    constructor(source: RepeatPagerView) {
        this.source = source
    }

    constructor(source: RepeatPickerPopup) {
        this.source = source
    }

    /** Rebinds every row or page, for example after the popup's repeats changed. */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val source = source
        return if (source is RepeatPickerPopup) source.repeats.size else 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (source is RepeatPickerPopup) ROW else position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            MONTH_DAYS -> MonthDayPickerHolder(this, MonthDayBinding.inflate(inflater, parent, false))
            WEEKDAYS -> WeekdayPickerHolder(this, MonthWeekdayBinding.inflate(inflater, parent, false))
            else -> {
                val root = inflater.inflate(R.layout.item_action, parent, false) as LinearLayout
                val actionButton = root.findViewById<AppCompatImageButton>(R.id.actionButton)
                val labelView = root.findViewById<AppCompatTextView>(R.id.labelView)
                RepeatItemHolder(this, ItemActionBinding(root, root, actionButton, labelView, null))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PickerViewHolder -> holder.bindContent()
            is RepeatItemHolder -> {
                val popup = source as RepeatPickerPopup
                val repeat = popup.repeats[position]
                // The row of the selected repeat is shown as active.
                holder.binding.model = RepeatViewState(popup.context, repeat, repeat == popup.repeat)
                holder.binding.invalidateAll()
                holder.binding.executePendingBindings()
            }
        }
    }

    companion object {
        const val MONTH_DAYS = 0
        const val WEEKDAYS = 1
        const val ROW = 2
    }
}
