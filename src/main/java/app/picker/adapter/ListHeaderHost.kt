package app.picker.adapter

import android.content.Context
import android.view.LayoutInflater

/**
 * A view that lists header actions through a [PickerAdapter]; the adapter inflates the rows with
 * its [inflater] and styles them from its [context].
 */
interface ListHeaderHost {
    val context: Context
    val inflater: LayoutInflater
}
