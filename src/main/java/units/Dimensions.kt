package units

import android.content.res.Resources
import android.util.TypedValue

/** This many density-independent pixels, in pixels of the device's display. */
val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
