package app.ui.card

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View

/**
 * Gives a view the card look: a rounded background in the theme's surface colour, raised a little.
 */
object CardExtensions {
    fun applyCardStyle(context: Context, view: View) {
        val metrics = context.resources.displayMetrics
        val value = TypedValue()
        // Falls back to white when the theme has no surface colour.
        val color = if (context.theme.resolveAttribute(com.google.android.material.R.attr.colorSurface, value, true)) value.data else -0x1
        view.background = GradientDrawable().apply {
            cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, metrics)
            setColor(color)
        }
        view.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, metrics)
    }
}

/**
 * Gives this view the card look; see [CardExtensions.applyCardStyle].
 */
fun View.applyCardStyle() = CardExtensions.applyCardStyle(context, this)
