package app.base.common.ui.image.drawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/** Redraws a drawable at a fixed size in pixels. */
object DrawableSizer {
    /** A null drawable stays null; any other is drawn into a width × height bitmap. */
    @JvmStatic
    fun resize(context: Context, drawable: Drawable?, width: Int, height: Int): Drawable? {
        if (drawable == null) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return BitmapDrawable(context.resources, bitmap)
    }
}
