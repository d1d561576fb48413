/*
 * Defines three icon styles, each paired with a short string id.
 */
package com.prilera.model

import androidx.annotation.Keep

@Keep
enum class XIconStyle(val id: String) {
    BRANDS("fab"),
    LIGHT("fal"),
    SOLID("fas");

    companion object
}
