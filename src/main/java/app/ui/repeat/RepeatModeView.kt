/*
 * Builds one of three repeat-editing panels inside a FrameLayout, chosen once by mode: a weekday
 * grid, a month grid, or a daily panel with a weekday switch. Each branch of init inflates its
 * layout and collects the required child views into a binding object. It then wires the previous
 * and next buttons and the selection handlers, and seeds the selection state from the RFC 5545
 * rule string in picker.repeat. A selection click rebuilds that rule and stores a copied repeat
 * with type PERIODICALLY back on the picker. It then notifies picker.onRepeatChangedListener and
 * calls updateViews. updateViews reads picker.interval and picker.repeat to enable the arrows and
 * refresh the summary text, so it relies on init having set binding.
 */
package app.ui.repeat

import app.datetime.DateFormats
import app.datetime.repeatText
import app.dispatch2.DailyPickerBinding
import app.settings.PreferencesHelper
import com.prilera.R
import app.ui.binding.MonthPickerBinding
import app.ui.binding.WeekdayPickerBinding
import com.prilera.core.component.settings.RepeatSwitchListener
import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom
import com.prilera.model.type.RepeatType
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import java.time.DayOfWeek
import java.time.Month
import java.time.temporal.WeekFields
import java.util.Locale
import androidx.viewbinding.ViewBindings
import org.dmfs.rfc5545.Weekday
import org.dmfs.rfc5545.recur.RecurrenceRule
import org.dmfs.rfc5545.recur.RecurrenceRule.Part
import org.dmfs.rfc5545.recur.RecurrenceRule.WeekdayNum

/**
 * picker supplies the inflater, the timestamp and the current repeat, and is also where edits are
 * written back. mode is fixed for the view's lifetime and decides both the layout built in init
 * and the binding cast in updateViews.
 */
class RepeatModeView(
    val picker: RepeatPickerViewCustom,
    context: Context,
    val mode: Int,
) : FrameLayout(context) {
    /**
     * Values for mode. init handles WEEKDAY and MONTHLY explicitly and builds the daily panel for
     * any other value. updateViews handles DAILY and WEEKDAY explicitly and treats any other value
     * as MONTHLY.
     */
    companion object {
        const val DAILY = 0
        const val WEEKDAY = 1
        const val MONTHLY = 2
    }

    /**
     * Holds a WeekdayPickerBinding, MonthPickerBinding or DailyPickerBinding depending on mode.
     * Because it is typed Any, every reader must cast it according to mode, as updateViews does.
     */
    val binding: Any

    init {
        when (mode) {
            WEEKDAY -> {
                val root = picker.inflater.inflate(R.layout.layout_weekday_picker, this, false)
                addView(root)

                // The results of the header and row lookups are discarded. These calls only make
                // init fail early, with the missing view's resource name, when the layout lacks
                // those views.
                findRequired<ConstraintLayout>(root, R.id.header)
                val _text = findRequired<AppCompatTextView>(root, R.id.text)
                val _previousButton = findRequired<AppCompatImageButton>(root, R.id.btn_previous)
                val _nextButton = findRequired<AppCompatImageButton>(root, R.id.btn_next)
                findRequired<LinearLayout>(root, R.id.weekdays_first_row)
                findRequired<LinearLayout>(root, R.id.weekdays_second_row)
                val _monday = findRequired<AppCompatTextView>(root, R.id.monday)
                val _tuesday = findRequired<AppCompatTextView>(root, R.id.tuesday)
                val _wednesday = findRequired<AppCompatTextView>(root, R.id.wednesday)
                val _thursday = findRequired<AppCompatTextView>(root, R.id.thursday)
                val _friday = findRequired<AppCompatTextView>(root, R.id.friday)
                val _saturday = findRequired<AppCompatTextView>(root, R.id.saturday)
                val _sunday = findRequired<AppCompatTextView>(root, R.id.sunday)

                binding = WeekdayPickerBinding(
                        _text,
                        _previousButton,
                        _nextButton,
                        _monday,
                        _tuesday,
                        _wednesday,
                        _thursday,
                        _friday,
                        _saturday,
                        _sunday)

                // The third argument tells the two arrow listeners apart: 0 for previous and 1 for
                // next. Both listeners also receive this view.
                _previousButton.setOnClickListener(RepeatCounterListener(picker, this, 0))
                _nextButton.setOnClickListener(RepeatCounterListener(picker, this, 1))

                // Selected days live in this set and persist across clicks. It is captured by
                // onDaySelect and the slot views, and is filled only from the BYDAY part present
                // when the view is built.
                val days = mutableSetOf<DayOfWeek>()
                val rule = RecurrenceRule(picker.repeat.rule)
                if (rule.hasPart(Part.BYDAY)) {
                    // Any numeric prefix on a BYDAY entry is dropped and only the weekday goes
                    // into days. So an entry such as second Monday selects plain Monday here and
                    // is written back with 0 on the next click.
                    for (weekdayNum in rule.byDayPart) {
                        val weekday = weekdayNum.weekday
                        // weekday ordinals start at Sunday
                        days.add(when (weekday.ordinal) {
                            0 -> DayOfWeek.SUNDAY
                            1 -> DayOfWeek.MONDAY
                            2 -> DayOfWeek.TUESDAY
                            3 -> DayOfWeek.WEDNESDAY
                            4 -> DayOfWeek.THURSDAY
                            5 -> DayOfWeek.FRIDAY
                            6 -> DayOfWeek.SATURDAY
                            else -> throw IllegalArgumentException("Invalid weekday -> $weekday")
                        })
                    }
                } else {
                    rule.setByDayPart(listOf(WeekdayNum(0, DateFormats.toWeekDay(picker.timestamp.dayOfWeek))))
                }

                // Toggles one day and rewrites BYDAY from the whole set on a freshly parsed copy
                // of the current rule, so the other rule parts stay as the picker holds them.
                // Example: days is {MONDAY, WEDNESDAY} and MONDAY is tapped; days becomes
                // {WEDNESDAY} and BYDAY is rebuilt as WE.
                fun onDaySelect(dayOfWeek: DayOfWeek) {
                    val rule = RecurrenceRule(picker.repeat.rule)
                    if (days.contains(dayOfWeek)) {
                        days.remove(dayOfWeek)
                        // BYDAY is cleared first, so removing the last selected day leaves no
                        // BYDAY part at all rather than an empty list.
                        rule.setByPart(Part.BYDAY, null as List<Int>?)
                        if (days.isNotEmpty()) {
                            rule.setByDayPart(days.map {
                                WeekdayNum(0, DateFormats.toWeekDay(it))
                            })
                        }
                    } else {
                        days.add(dayOfWeek)
                        // mutableSetOf keeps insertion order, so BYDAY lists days in the order
                        // they were first selected, not in calendar order.
                        rule.setByDayPart(days.map {
                            WeekdayNum(0, DateFormats.toWeekDay(it))
                        })
                    }

                    // Every toggle forces the type to PERIODICALLY and keeps the other repeat
                    // fields. The listener is invoked after this assignment, so it sees the new
                    // value.
                    picker.repeat = picker.repeat.copy(
                            type = RepeatType.PERIODICALLY,
                            rule = rule.toString())
                    picker.onRepeatChangedListener?.invoke(picker.repeat)

                    updateViews()
                }

                fun getDayName(edt: DayOfWeek): String {
                    return DateFormats.getShortDayName(edt, 3)
                }

                // Indexes DayOfWeek by ordinal, MONDAY 0 to SUNDAY 6. A stored preference outside
                // 0 to 6 makes the lookup below throw.
                val weekdays = DayOfWeek.values()
                // the preference holds the ordinal of the first day of the week
                val firstDayOfWeek = DayOfWeek.values()[PreferencesHelper.getPreferences(context)
                        .getInt("pref_first_day_of_week", WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal)]
                // The slots named _monday to _sunday are positions in the row, not fixed days.
                // This first slot shows firstDayOfWeek, and each later slot takes its day from
                // (firstDayOfWeek.ordinal + offset) % 7 with offsets 1 to 6. Text and tag use the same index, so the
                // label matches the day a click toggles.
                _monday.apply {
                    // The listener reads the day from the tag rather than a fixed value, so the
                    // tag assigned just below decides what a click toggles.
                    setOnClickListener { onDaySelect(it.tag as DayOfWeek) }
                    text = getDayName(firstDayOfWeek)
                    tag = firstDayOfWeek

                    // Reflects whether this slot's day was in the rule's BYDAY when the view was
                    // built.
                    isActivated = days.contains(tag)
                }
                _tuesday.apply {
                    setOnClickListener { onDaySelect(it.tag as DayOfWeek) }
                    // Example: with firstDayOfWeek SUNDAY (ordinal 6), (6 + 1) % 7 is 0, so this
                    // second slot shows and toggles MONDAY.
                    text = getDayName(weekdays[(firstDayOfWeek.ordinal + 1) % 7])
                    tag = weekdays[(firstDayOfWeek.ordinal + 1) % 7]

                    isActivated = days.contains(tag)
                }
                _wednesday.apply {
                    setOnClickListener { onDaySelect(it.tag as DayOfWeek) }
                    text = getDayName(weekdays[(firstDayOfWeek.ordinal + 2) % 7])
                    tag = weekdays[(firstDayOfWeek.ordinal + 2) % 7]

                    isActivated = days.contains(tag)
                }
                _thursday.apply {
                    setOnClickListener { onDaySelect(it.tag as DayOfWeek) }
                    text = getDayName(weekdays[(firstDayOfWeek.ordinal + 3) % 7])
                    tag = weekdays[(firstDayOfWeek.ordinal + 3) % 7]

                    isActivated = days.contains(tag)
                }
                _friday.apply {
                    setOnClickListener { onDaySelect(it.tag as DayOfWeek) }
                    text = getDayName(weekdays[(firstDayOfWeek.ordinal + 4) % 7])
                    tag = weekdays[(firstDayOfWeek.ordinal + 4) % 7]

                    isActivated = days.contains(tag)
                }
                _saturday.apply {
                    setOnClickListener { onDaySelect(it.tag as DayOfWeek) }
                    text = getDayName(weekdays[(firstDayOfWeek.ordinal + 5) % 7])
                    tag = weekdays[(firstDayOfWeek.ordinal + 5) % 7]

                    isActivated = days.contains(tag)
                }
                _sunday.apply {
                    setOnClickListener { onDaySelect(it.tag as DayOfWeek) }
                    // With firstDayOfWeek MONDAY this last slot gets (0 + 6) % 7 = 6, which is
                    // SUNDAY. With SUNDAY first it gets 12 % 7 = 5, which is SATURDAY.
                    text = getDayName(weekdays[(firstDayOfWeek.ordinal + 6) % 7])
                    tag = weekdays[(firstDayOfWeek.ordinal + 6) % 7]

                    isActivated = days.contains(tag)
                }

                // Runs only after binding has been assigned, because updateViews casts it.
                updateViews()
            }
            MONTHLY -> {
                val root = picker.inflater.inflate(R.layout.layout_month_picker, this, false)
                addView(root)

                findRequired<ConstraintLayout>(root, R.id.header)
                val _text = findRequired<AppCompatTextView>(root, R.id.text)
                val _previousButton = findRequired<AppCompatImageButton>(root, R.id.btn_previous)
                val _nextButton = findRequired<AppCompatImageButton>(root, R.id.btn_next)
                findRequired<LinearLayout>(root, R.id.months_first_row)
                findRequired<LinearLayout>(root, R.id.months_second_row)
                findRequired<LinearLayout>(root, R.id.months_third_row)
                val _april = findRequired<AppCompatTextView>(root, R.id.april)
                val _august = findRequired<AppCompatTextView>(root, R.id.august)
                val _december = findRequired<AppCompatTextView>(root, R.id.december)
                val _february = findRequired<AppCompatTextView>(root, R.id.february)
                val _january = findRequired<AppCompatTextView>(root, R.id.january)
                val _july = findRequired<AppCompatTextView>(root, R.id.july)
                val _june = findRequired<AppCompatTextView>(root, R.id.june)
                val _march = findRequired<AppCompatTextView>(root, R.id.march)
                val _may = findRequired<AppCompatTextView>(root, R.id.may)
                val _november = findRequired<AppCompatTextView>(root, R.id.november)
                val _october = findRequired<AppCompatTextView>(root, R.id.october)
                val _september = findRequired<AppCompatTextView>(root, R.id.september)

                binding = MonthPickerBinding(
                        _text,
                        _previousButton,
                        _nextButton,
                        _april,
                        _august,
                        _december,
                        _february,
                        _january,
                        _july,
                        _june,
                        _march,
                        _may,
                        _november,
                        _october,
                        _september)

                _previousButton.setOnClickListener(RepeatCounterListener(picker, this, 0))
                _nextButton.setOnClickListener(RepeatCounterListener(picker, this, 1))

                // Selected months persist across clicks in this set, shared by onSelect and the
                // month views. It is filled only from the BYMONTH part present at construction.
                val months = mutableSetOf<Month>()
                val rule = RecurrenceRule(picker.repeat.rule)
                if (rule.hasPart(Part.BYMONTH)) {
                    // BYMONTH values are read as 1-based month numbers. Month.of throws
                    // DateTimeException for anything outside 1 to 12.
                    for (month in rule.getByPart(Part.BYMONTH) as List<Int>) {
                        months.add(Month.of(month))
                    }
                } else {
                    rule.setByPart(Part.BYMONTH, listOf(picker.timestamp.monthValue))
                }

                // Works like onDaySelect but on BYMONTH: it re-parses the current rule, toggles
                // the month and writes the set back as month numbers. Example: months is {MARCH}
                // and JUNE is tapped; months becomes {MARCH, JUNE} and BYMONTH is written as 3,6.
                // Tapping MARCH next leaves 6.
                fun onSelect(month: Month) {
                    val rule = RecurrenceRule(picker.repeat.rule)
                    if (months.contains(month)) {
                        months.remove(month)
                        // Cleared before rewriting, so deselecting the last month removes BYMONTH
                        // instead of writing an empty list.
                        rule.setByPart(Part.BYMONTH, null as List<Int>?)
                        if (months.isNotEmpty()) {
                            rule.setByPart(Part.BYMONTH, months.map { it.value })
                        }
                    } else {
                        months.add(month)
                        rule.setByPart(Part.BYMONTH, months.map { it.value })
                    }

                    picker.repeat = picker.repeat.copy(
                            type = RepeatType.PERIODICALLY,
                            rule = rule.toString())
                    picker.onRepeatChangedListener?.invoke(picker.repeat)

                    updateViews()
                }

                // Month slots are fixed: each view shows and toggles its own month regardless of
                // locale or preferences, unlike the weekday slots.
                _january.apply {
                    setOnClickListener { onSelect(it.tag as Month) }
                    text = DateFormats.getShortMonthName(Month.JANUARY)
                    tag = Month.JANUARY

                    isActivated = months.contains(Month.JANUARY)
                }
                _february.apply {
                    setOnClickListener { onSelect(it.tag as Month) }
                    text = DateFormats.getShortMonthName(Month.FEBRUARY)
                    tag = Month.FEBRUARY

                    isActivated = months.contains(Month.FEBRUARY)
                }
                _march.apply {
                    setOnClickListener { onSelect(it.tag as Month) }
                    text = DateFormats.getShortMonthName(Month.MARCH)
                    tag = Month.MARCH

                    isActivated = months.contains(Month.MARCH)
                }
                _april.apply {
                    setOnClickListener { onSelect(it.tag as Month) }
                    text = DateFormats.getShortMonthName(Month.APRIL)
                    tag = Month.APRIL

                    isActivated = months.contains(Month.APRIL)
                }
                _may.apply {
                    setOnClickListener { onSelect(it.tag as Month) }
                    text = DateFormats.getShortMonthName(Month.MAY)
                    tag = Month.MAY

                    isActivated = months.contains(Month.MAY)
                }
                _june.apply {
                    setOnClickListener { onSelect(it.tag as Month) }
                    text = DateFormats.getShortMonthName(Month.JUNE)
                    tag = Month.JUNE

                    isActivated = months.contains(Month.JUNE)
                }
                _july.apply {
                    setOnClickListener { onSelect(it.tag as Month) }
                    text = DateFormats.getShortMonthName(Month.JULY)
                    tag = Month.JULY

                    isActivated = months.contains(Month.JULY)
                }
                _august.apply {
                    setOnClickListener { onSelect(it.tag as Month) }
                    text = DateFormats.getShortMonthName(Month.AUGUST)
                    tag = Month.AUGUST

                    isActivated = months.contains(Month.AUGUST)
                }
                _september.apply {
                    setOnClickListener { onSelect(it.tag as Month) }
                    text = DateFormats.getShortMonthName(Month.SEPTEMBER)
                    tag = Month.SEPTEMBER

                    isActivated = months.contains(Month.SEPTEMBER)
                }
                _october.apply {
                    setOnClickListener { onSelect(it.tag as Month) }
                    text = DateFormats.getShortMonthName(Month.OCTOBER)
                    tag = Month.OCTOBER

                    isActivated = months.contains(Month.OCTOBER)
                }
                _november.apply {
                    setOnClickListener { onSelect(it.tag as Month) }
                    text = DateFormats.getShortMonthName(Month.NOVEMBER)
                    tag = Month.NOVEMBER

                    isActivated = months.contains(Month.NOVEMBER)
                }
                _december.apply {
                    setOnClickListener { onSelect(it.tag as Month) }
                    text = DateFormats.getShortMonthName(Month.DECEMBER)
                    tag = Month.DECEMBER

                    isActivated = months.contains(Month.DECEMBER)
                }

                updateViews()
            }
            else -> {
                // Reached for DAILY and for any mode other than WEEKDAY and MONTHLY.
                val root = picker.inflater.inflate(R.layout.layout_daily_picker, this, false)
                addView(root)

                val _text = findRequired<AppCompatTextView>(root, R.id.text)
                val _previousButton = findRequired<AppCompatImageButton>(root, R.id.btn_previous)
                val _nextButton = findRequired<AppCompatImageButton>(root, R.id.btn_next)
                val _weekday = findRequired<SwitchCompat>(root, R.id.switch_weekday)

                binding = DailyPickerBinding(
                        _text,
                        _previousButton,
                        _nextButton,
                        _weekday)

                // The daily arrows use RepeatIncrementListener rather than RepeatCounterListener,
                // again with 0 for previous and 1 for next.
                _previousButton.setOnClickListener(RepeatIncrementListener(picker, this, 0))
                _nextButton.setOnClickListener(RepeatIncrementListener(picker, this, 1))
                // The listener is attached before isChecked is set below. A CompoundButton reports
                // a change of checked state to its listener, so setting the switch during init can
                // invoke RepeatSwitchListener when the new state differs from the layout's initial
                // one.
                _weekday.setOnCheckedChangeListener(RepeatSwitchListener(picker, 4))

                val rule = RecurrenceRule(picker.repeat.rule)
                if (rule.hasPart(Part.BYDAY)) {
                    // Any BYDAY part, whatever days it holds, counts as the weekday option. The
                    // local rule's BYDAY is replaced by Monday to Friday and the switch is turned
                    // on.
                    rule.setByDayPart(arrayOf(
                            WeekdayNum(0, Weekday.MO),
                            WeekdayNum(0, Weekday.TU),
                            WeekdayNum(0, Weekday.WE),
                            WeekdayNum(0, Weekday.TH),
                            WeekdayNum(0, Weekday.FR)).toList())
                    _weekday.isChecked = true
                } else {
                    _weekday.isChecked = false
                }

                // Hour and minute parts are removed from the rule, and only in that case is the
                // rule written back to picker.repeat and the listener notified. The
                // Monday-to-Friday BYDAY set above reaches the picker only through this write.
                if (rule.hasPart(Part.BYHOUR)
                        || rule.hasPart(Part.BYMINUTE)) {
                    rule.setByPart(Part.BYHOUR, null as List<Int>?)
                    rule.setByPart(Part.BYMINUTE, null as List<Int>?)

                    picker.repeat = picker.repeat.copy(
                            type = RepeatType.PERIODICALLY,
                            rule = rule.toString())
                    picker.onRepeatChangedListener?.invoke(picker.repeat)
                }

                updateViews()
            }
        }
    }

    // Looks up a required child view and fails with its resource name when it is missing.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findRequired(root: View, id: Int): T {
        // The cast is unchecked because of type erasure. A view of the wrong type is not caught
        // here but when the caller assigns the result to its declared type.
        return ViewBindings.findChildViewById<View>(root, id) as T?
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    /**
     * Refreshes only the arrow enablement and the summary text. It reads picker.interval and
     * picker.repeat each time, so the selection handlers call it after changing the picker.
     */
    fun updateViews() {
        when (mode) {
            DAILY -> {
                with(binding as DailyPickerBinding) {
                    // The arrows keep the interval within 1 to 101. At 1 previous is disabled, at
                    // 101 next is disabled, and from 2 to 100 both are enabled.
                    previousButton.isEnabled = picker.interval > 1
                    nextButton.isEnabled = picker.interval < 101
                    text.text = repeatText(context, picker.repeat)
                }
            }
            WEEKDAY -> {
                with(binding as WeekdayPickerBinding) {
                    previousButton.isEnabled = picker.interval > 1
                    nextButton.isEnabled = picker.interval < 101
                    text.text = repeatText(context, picker.repeat)
                }
            }
            else -> {
                // Every mode other than DAILY and WEEKDAY casts to MonthPickerBinding here.
                with(binding as MonthPickerBinding) {
                    previousButton.isEnabled = picker.interval > 1
                    nextButton.isEnabled = picker.interval < 101
                    text.text = repeatText(context, picker.repeat)
                }
            }
        }
    }
}
