package com.prilera.core.component.content

import android.graphics.PointF
import androidx.recyclerview.widget.RecyclerView
import app.agenda.items.HeadingItem

/**
 * The state of one drag across the headings of a [HeadingAdapter], shared by every heading's
 * [DragListener].
 */
class DragState {
    /** Where the pointer went down. */
    val start = PointF()

    /** The dragged row's own position; the projected corner is origin + translation. */
    val origin = PointF()

    val translation = PointF()

    /** Rows the dragged row may swap with, nearest first, with their squared distances. */
    val targets = ArrayList<RecyclerView.ViewHolder>()

    val distances = ArrayList<Int>()

    /** The heading that holds the dragged row, and the adapter that shows it. */
    lateinit var parentHeading: HeadingItem

    lateinit var parentAdapter: ContentAdapter

    var moved = false

    var dropped = false
}
