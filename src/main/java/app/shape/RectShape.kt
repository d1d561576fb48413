/*
 * Konfetti shape that draws a particle as a size-by-size square.
 */
package app.shape

import android.graphics.Canvas
import android.graphics.Paint
import nl.dionsegijn.konfetti.models.Shape

object RectShape: Shape {
    override fun draw(canvas: Canvas, paint: Paint, size: Float) {
        canvas.drawRect(0f, 0f, size, size, paint)
    }
}
