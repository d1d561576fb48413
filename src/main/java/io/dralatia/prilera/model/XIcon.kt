/*
 * Describes an icon glyph by typeface and hex code point, with fixed icons for common uses and a
 * parser for the string uid that getUid produces. The icon text is derived from unicode when it is
 * not passed in, so every constructor call parses unicode, including the parser's.
 */
package io.dralatia.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import io.dralatia.prilera.model.XTypeface.BRANDS
import io.dralatia.prilera.model.XTypeface.LIGHT
import io.dralatia.prilera.model.XTypeface.SOLID
import java.time.LocalDateTime
import kotlinx.android.parcel.Parcelize

/**
 * The default icon parses unicode in base 16 and turns that code point into a string, for example
 * "41" gives 65 and the text "A"; a unicode that is not hex throws NumberFormatException.
 */
@Keep
@Parcelize
data class XIcon(val id: String = "",
                 val typeface: XTypeface,
                 val unicode: String,
                 val usedOn: LocalDateTime = LocalDateTime.now(),
                 val icon: String = String(Character.toChars(Integer.parseInt(unicode, 16)))) : Parcelable {

  fun getUid() = "${typeface.id}:$unicode"

  companion object {
    @JvmField val NONE = XIcon("fa_ic_none", LIGHT, "0")

    @JvmField val X = XIcon("fa_ic_x", LIGHT, "f00d")

    @JvmField val DEFAULT = XIcon("fa_ic_tasks", LIGHT, "f0ae")

    @JvmField val LIST = XIcon("fa_ic_list_ul", LIGHT, "f0ca")
    @JvmField val TASK = XIcon("fa_ic_tasks", LIGHT, "f0ae")

    @JvmField val ALL = XIcon("fa_ic_ballout_check", LIGHT, "f733")
    @JvmField val PINNED = XIcon("fa_ic_thumbtack", LIGHT, "f08d")

    @JvmField val CHECK = XIcon("fa_ic_check", LIGHT, "f00c")
    @JvmField val SELECT = XIcon("fa_ic_check_circle", LIGHT, "f058")

    @JvmField val LOCATION = XIcon("fa_ic_map_marker_alt", LIGHT, "f3c5")

    @JvmField val TIMES = XIcon("fa_ic_times", LIGHT, "f00d")

    @JvmField val GOOGLE_CALENDAR = XIcon("fa_ic_google", BRANDS, "f1a0")

    @JvmField val ELLIPSIS = XIcon("fa_ic_ellipsis_h", SOLID, "f141")

    @JvmField val CIRCLE = XIcon("fa_ic_circle", SOLID, "f111")

    // Parses a "typeface:unicode" uid; falls back to TASK when it can't be resolved
    fun fromUid(uid: String?): XIcon {
      if (uid != null && uid.trim().isNotEmpty()) {
        val typefaceText = uid.substring(0, uid.indexOf(":"))

        var typeface: XTypeface? = null
        if (typefaceText == BRANDS.id) {
          typeface = BRANDS
        } else if (typefaceText == LIGHT.id) {
          typeface = LIGHT
        } else if (typefaceText == SOLID.id) {
          typeface = SOLID
        }

        if (typeface != null) {
          val index = uid.indexOf(":")
          val unicode = uid.substring(index + 1)
          // Builds a new icon whose id falls back to the empty default and usedOn to now, so only
          // typeface and unicode survive a getUid and fromUid round trip.
          return XIcon(typeface = typeface, unicode = unicode)
        }
      }
      // Reached for null or blank input and for a prefix that matches none of the three typeface
      // ids.
      return TASK
    }
  }
}
