/*
 * Lowercases tag names in the default locale and turns spaces and tabs into underscores: "My Tag"
 * becomes "my_tag".
 */
package app.tagpicker

import java.util.Locale

object TagText {
    fun normalizeTagName(tagName: String): String {
        val replaced = tagName.lowercase(Locale.getDefault()).replace(' ', '_')
        return replaced.replace('\t', '_')
    }
}
