package app.util

import android.content.Context
import com.prilera.R

/**
 * Whether list headers leave out their secondary view; set per configuration in resources.
 */
val Context.hideHeaderSecondary: Boolean
    get() = resources.getBoolean(R.bool.hide_header_secondary)
