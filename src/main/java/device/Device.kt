package device

import android.content.Context

/** Whether this is a tablet: its smallest screen width is at least 600dp. */
val Context.isTablet: Boolean
    get() = resources.configuration.smallestScreenWidthDp >= 600
