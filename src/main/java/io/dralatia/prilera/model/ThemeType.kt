/*
 * Only two theme choices exist here, LIGHT and DARK, nothing more.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class ThemeType {
    LIGHT,
    DARK
}
