package handlers

import androidx.recyclerview.widget.RecyclerView
import app.search.SearchView
import app.tagpicker.TagSearchView
import grouppicker.GroupPickerView

/**
 * Scrolls a picker popup to its selected row when its adapter's rows change, so a selection set
 * before the rows arrived is shown once they do. [kind] tells the host: 3 a GroupPickerView, 5 a
 * SearchView, 6 a TagSearchView.
 */
class DataObserver(private val host: Any, private val kind: Int) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        when (kind) {
            3 -> (host as GroupPickerView).scrollToSelected()
            5 -> (host as SearchView).scrollToSelected()
            else -> (host as TagSearchView).scrollToSelected()
        }
    }
}
