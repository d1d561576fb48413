/*
 * Turns a stored icon string into an XIcon by splitting it on colons: the first part picks the
 * style and the last part gives the icon name. Null, blank or colon-free strings give null.
 */
package app.agenda.items

import com.prilera.model.XIcon
import com.prilera.model.type.IconStyleType

class IconParser {
    fun parse(icon: String?): XIcon? {
        return when {
            // The colon test ensures the split yields at least two parts.
            icon != null && icon.trim().isNotEmpty() && ":" in icon -> {
                val s = icon.split(':')
                // An unknown style id falls back to LIGHT
                when (s.size) {
                    2 -> XIcon(
                        when (s[0]) {
                            IconStyleType.BRANDS.id -> IconStyleType.BRANDS
                            IconStyleType.LIGHT.id -> IconStyleType.LIGHT
                            IconStyleType.SOLID.id -> IconStyleType.SOLID
                            else -> IconStyleType.LIGHT
                        },
                        s[1]
                    )
                    // With three parts the middle one is ignored, so "a:b:c" gives the style
                    // matched from "a" and the name "c"; four or more parts throw.
                    3 -> XIcon(
                        when (s[0]) {
                            IconStyleType.BRANDS.id -> IconStyleType.BRANDS
                            IconStyleType.LIGHT.id -> IconStyleType.LIGHT
                            IconStyleType.SOLID.id -> IconStyleType.SOLID
                            else -> IconStyleType.LIGHT
                        },
                        s[2]
                    )
                    else -> throw IllegalArgumentException("Invalid icon -> $icon")
                }
            }
            else -> null
        }
    }
}
