/*
 * Describes an icon as a style plus a hexadecimal code point, parcelable for passing between
 * Android components, and provides a few shared preset icons.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.prilera.model.type.IconStyleType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.time.LocalDateTime

@Keep
@Parcelize
data class XIcon(
    val style: IconStyleType,
    val unicode: String,
    val resourceId: String = "",
    val usedOn: LocalDateTime = LocalDateTime.now(),
) : Parcelable {
    /**
     * uid and icon are not written to the parcel; they are rebuilt from style and unicode on
     * construction, which throws if unicode is not valid hex. equals also compares resourceId and
     * usedOn, so uid is what two icons with the same glyph share.
     */
    @IgnoredOnParcel
    val uid = "${style.id}:$unicode"

    // Glyph for the hexadecimal code point in unicode
    @IgnoredOnParcel
    val icon: String = String(Character.toChars(unicode.toInt(16)))

    /**
     * Each preset is built once, when the companion is initialized, so its usedOn holds that
     * moment.
     */
    companion object {
        val X = XIcon(
            style = IconStyleType.LIGHT,
            unicode = "f00d",
        )

        val LIST = XIcon(
            style = IconStyleType.LIGHT,
            unicode = "f0ca",
        )

        val TASK = XIcon(
            style = IconStyleType.LIGHT,
            unicode = "f682",
        )

        val SELECT = XIcon(
            style = IconStyleType.LIGHT,
            unicode = "f058",
        )

        val GOOGLE = XIcon(
            style = IconStyleType.BRANDS,
            unicode = "f1a0",
        )

        val ELLIPSIS = XIcon(
            style = IconStyleType.SOLID,
            unicode = "f141",
        )
    }
}
