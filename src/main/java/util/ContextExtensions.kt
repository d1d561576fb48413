package util

import android.content.Context
import android.view.View

/** Whether the context's configuration lays text and views out from right to left. */
val Context.isRtl: Boolean
    get() = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
