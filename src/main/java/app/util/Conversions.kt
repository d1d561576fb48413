package app.util

import android.content.res.Resources
import android.util.TypedValue

/** This many density-independent pixels, in pixels of the device's display. */
fun toPixels(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

/** The colour as "#RRGGBB"; the alpha channel is dropped. */
fun Int.toHex(): String = String.format("#%06X", 0xFFFFFF and this)
