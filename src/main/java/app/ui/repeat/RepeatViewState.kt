/*
 * Precomputes a repeat field's look: semibold font when active, regular otherwise; a visible
 * repeat icon when repeat is set, or an invisible add icon when it is null; and the label text
 * from repeatText.
 */
package app.ui.repeat

import com.prilera.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import app.datetime.repeatText
import com.prilera.model.XRepeat

class RepeatViewState(context: Context, repeat: XRepeat?, val active: Boolean) {
  val fontRes: Int
  val icon: Drawable?
  val text: String
  val iconVisibility: Int

  init {
    fontRes =
      if (active) R.font.semibold
      else R.font.regular
    icon = ContextCompat.getDrawable(context, if (repeat != null) R.drawable.ic_field_repeat else R.drawable.ic_field_add)
    text = repeatText(context, repeat)
    iconVisibility =
      if (repeat != null) View.VISIBLE
      else View.INVISIBLE
  }
}
