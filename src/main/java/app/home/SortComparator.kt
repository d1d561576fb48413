/*
 * One comparator whose type picks what it sorts and what target it delegates to. Types 1 to 3 wrap
 * another comparator and break its ties. This lets chains be built, such as a type 2 wrapping a
 * type 1 wrapping a type 0.
 */
package app.home

import app.agenda.items.AgendaItem
import app.icon.IconPickerView
import app.resources.resolveStringRes
import app.util.ComparatorWrapper
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.prilera.model.XCategory

class SortComparator(val target: Any, val type: Int): Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return when(type) {
            // Type 0 compares the sortKey of the two AgendaItems through the wrapped
            // ComparatorWrapper.
            0 -> (target as ComparatorWrapper).compare((o1 as AgendaItem).sortKey(), (o2 as AgendaItem).sortKey())
            // Types 1 and 2 break ties with secondaryKey and position, respectively. Type 3 does
            // the same with position over an ItemComparator.
            1 -> (target as SortComparator).compare(o1, o2)
                .let { if (it == 0) compareValues((o1 as AgendaItem).secondaryKey(),
                    (o2 as AgendaItem).secondaryKey()) else it }
            2 -> (target as SortComparator).compare(o1, o2)
                .let { if (it == 0) (o1 as AgendaItem).position.compareTo((o2 as AgendaItem).position) else it }
            3 -> (target as ItemComparator).compare(o1, o2)
                .let { if (it == 0) (o1 as AgendaItem).position.compareTo((o2 as AgendaItem).position) else it }
            4 -> (o1 as MaterialButton).let { button1 ->
                (o2 as MaterialButton).let { button2 ->
                    (target as MaterialButtonToggleGroup).let { group ->
                        button1.isChecked.compareTo(button2.isChecked)
                            .let {
                                // Boolean order puts unchecked buttons before checked ones, then
                                // unpressed before pressed. Remaining ties fall back to child
                                // index in the group.
                                if (it == 0) button1.isPressed.compareTo(button2.isPressed)
                                    .let { if (it == 0) group.indexOfChild(button1).compareTo(group.indexOfChild(button2)) else it }
                                else it
                            }
                    }
                }
            }
            else -> (target as IconPickerView).run {
                val rId1 = (o1 as XCategory).resourceId
                // Each category's title is resolved to a localized string on every comparison.
                val resourceId1 = resolveStringRes(context, rId1)
                val title1 = context.getString(resourceId1)
                val rId2 = (o2 as XCategory).resourceId
                val resourceId2 = resolveStringRes(context, rId2)
                val title2 = context.getString(resourceId2)
                // Titles use natural String order, which is case-sensitive.
                val comparator = compareBy<String> { it }
                return@run comparator.compare(title1, title2)
            }
        }
    }
}
