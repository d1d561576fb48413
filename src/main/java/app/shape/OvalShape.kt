/*
 * Konfetti shape that draws a particle as an oval filling a size-by-size square.
 */
package app.shape

import android.graphics.Canvas
import android.graphics.Paint
import nl.dionsegijn.konfetti.models.Shape
import android.graphics.RectF

object OvalShape: Shape {
    /**
     * One RectF is reset and reused for every draw.
     */
    private val oval = RectF()
    override fun draw(canvas: Canvas, paint: Paint, size: Float) {
        oval.set(0f, 0f, size, size)
        canvas.drawOval(oval, paint)
    }
}
