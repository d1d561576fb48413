/*
 * Base row holder that exposes its root view as a Java field.
 */
package app.selection

import android.view.View
import app.spring.SpringViewHolder

abstract class BaseItemHolder(root: View) : SpringViewHolder(root) {
    @JvmField
    val rootView: View = root
}
