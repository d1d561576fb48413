/*
 * Builds a drag shadow for a row: a card-colored rectangle with a soft gray shadow, with the row's
 * content drawn scaled on top. The constructor reads scale and inset from resources and makes the
 * shadow the scaled view plus one inset on each side. onProvideShadowMetrics reports that size and
 * places the touch point so the finger stays where the row was touched.
 */
package app.selection

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import com.prilera.R

class ItemDragShadowBuilder(view: View, origin: PointF) : View.DragShadowBuilder(view) {
    val origin: PointF
    val paint: Paint
    val shadowWidth: Float
    val shadowHeight: Float
    val shadowOffsetY: Float
    val background: Drawable?
    val scale: Float
    val inset: Float

    init {
        val scaleValue = TypedValue()
        view.resources.getValue(R.dimen.card_scale_factor, scaleValue, true)
        scale = scaleValue.float
        inset = view.resources.getDimension(R.dimen.card_shadow_inset)
        shadowOffsetY = inset / 2f
        shadowWidth = view.width * scale + 2 * inset
        shadowHeight = view.height * scale + 2 * inset
        background = view.background
        this.origin = origin
        paint = Paint()
        paint.isAntiAlias = true
        val a = view.context.obtainStyledAttributes(intArrayOf(R.attr.colorCard))
        val color = a.getInt(0, 0)
        a.recycle()
        paint.color = color
        paint.setShadowLayer(inset, 0f, shadowOffsetY, Color.LTGRAY)
    }

    override fun onDrawShadow(canvas: Canvas) {
        canvas.drawRect(
            inset,
            shadowOffsetY,
            shadowWidth - inset,
            shadowHeight - inset - shadowOffsetY,
            paint
        )
        canvas.save()
        canvas.scale(scale, scale)
        canvas.translate(inset, shadowOffsetY)
        // The row's own background is removed while it draws, so only the card rectangle shows
        // behind its content; it is put back right after.
        view.background = null
        view.draw(canvas)
        view.background = background
        canvas.restore()
    }

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        outShadowSize[shadowWidth.toInt()] = shadowHeight.toInt()
        // The touch point is the original touch shifted by half the added width and height, less
        // the vertical offset. For example, scale 1 and inset 8 move it right by 8 and down by 4,
        // the same offset at which the content is drawn.
        outShadowTouchPoint[(origin.x + (shadowWidth - view.width) / 2f).toInt()] =
            (origin.y + (shadowHeight - view.height) / 2f - shadowOffsetY).toInt()
    }
}
