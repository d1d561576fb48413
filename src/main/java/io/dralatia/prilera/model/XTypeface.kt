/*
 * Lists three typeface styles, each tied to a lowercase string id.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class XTypeface(val id: String) {
    BRANDS("brands"),
    LIGHT("light"),
    SOLID("solid")
}
