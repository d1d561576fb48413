/*
 * Color helpers: one picks a random color name, one picks a tag color, one scales alpha and one
 * blends two colors channel by channel. Both pickers read string-array resources, and the tag
 * picker parses them into color ints. Three lazily resolved colors are fetched on first access,
 * cached, and cast to Int.
 */
package app.datetime

import android.content.res.Resources
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import com.prilera.R
import app.integration.StaticProvider
import java.util.Locale
import java.util.Random

object ColorUtils {
    /**
     * Each lazy runs its provider once, on the first .value, and caches the result; a non-Int
     * result fails the cast at that point.
     */
    val defaultListColor = lazy { StaticProvider(9)() as Int }
    val primaryColor = lazy { StaticProvider(10)() as Int }
    val accentColor = lazy { StaticProvider(11)() as Int }

    val random = Random()

    fun randomColorName(resources: Resources): String {
        val colors = resources.getStringArray(R.array.colorPickerDefault)
        val index = random.nextInt(colors.size)
        return colors[index]
    }

    fun withAlpha(
        @ColorInt color: Int,
        @FloatRange(from = 0.0, to = 1.0) alpha: Float,
    ): Int {
        // The alpha fraction is scaled and truncated, so 0.5 gives (255 * 0.5).toInt() = 127.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, (255f * alpha).toInt())
    }

    fun blendColors(
        @ColorInt color1: Int,
        @FloatRange(from = 0.0, to = 1.0) ratio: Float,
        @ColorInt color2: Int,
    ): Int {
        // ratio weights color2. Ratio 0.25 with red 200 in color1 and red 0 in color2 gives 0 *
        // 0.25 + 200 * 0.75 = 150; Color.rgb yields a fully opaque result.
        val inverseRatio = 1 - ratio
        val r: Float = (Color.red(color2) * ratio) + (Color.red(color1) * inverseRatio)
        val g: Float = (Color.green(color2) * ratio) + (Color.green(color1) * inverseRatio)
        val b: Float = (Color.blue(color2) * ratio) + (Color.blue(color1) * inverseRatio)
        return Color.rgb(r.toInt(), g.toInt(), b.toInt())
    }

    fun getPrimaryColor() = primaryColor.value

    fun getAccentColor() = accentColor.value

    fun loadColorArray(resources: Resources, id: Int): IntArray {
        return resources.getStringArray(id).map { Color.parseColor(it) }.toIntArray()
    }

    fun pickTagColor(resources: Resources, tag: String): Int {
        val colors = loadColorArray(resources, R.array.materialColors)
        // Hashing the uppercased tag makes the pick ignore case, so "work" and "WORK" land on the
        // same color each call.
        return colors[Math.abs(tag.uppercase(Locale.getDefault()).hashCode()) % colors.size]
    }
}
