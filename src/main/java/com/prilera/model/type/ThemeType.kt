/*
 * Declares two theme values, kept by @Keep through code shrinking.
 */
package com.prilera.model.type

import androidx.annotation.Keep

@Keep
enum class ThemeType {
    LIGHT, DARK
}
