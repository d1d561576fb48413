/*
 * Draws the view's drawable as a centre-cropped circle, optionally with a solid fill beneath it
 * and a stroked ring around it. The image setters pass the content through updateBitmap, which
 * turns the drawable into a bitmap and then calls setupShader. setupShader wraps that bitmap in a
 * BitmapShader and works out the square, the two radii and the scale matrix that onDraw reads.
 * Size, padding and border changes call setupShader directly, and calls made before init completes
 * are recorded in pendingSetup and run once at the end of init. Touches outside the border circle
 * are refused, and the outline provider builds a round outline from the same square.
 */
package com.prilera.core.ui.component.circleimageview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Paint.Style.FILL
import android.graphics.Paint.Style.STROKE
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader.TileMode.CLAMP
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import com.prilera.R

class CircleImageView constructor(context: Context,
                                  attrs: AttributeSet?)
    : AppCompatImageView(context, attrs, 0) {

    /**
     * Content that the shader paints. It is null when circular transformation is disabled, when
     * there is no drawable or when conversion fails, and in those cases onDraw draws nothing in
     * circle mode.
     */
    private var bitmap: Bitmap? = null
    /**
     * Sets the Bitmap as the content of this CircleImageView.
     * @param bitmap The bitmap to set
     */
    override fun setImageBitmap(bitmap: Bitmap) {
        // The super call must come first so that drawable already holds the new bitmap when
        // updateBitmap reads it.
        super.setImageBitmap(bitmap)
        updateBitmap()
    }

    /**
     * Area of the image circle: the same as squareRect, or shrunk by borderWidth - 1 on each side
     * when the border does not overlay the image.
     */
    private val imageRect = RectF()
    private val squareRect = RectF()
    /**
     * Radius of the centre line of the border stroke, so the stroke's outer edge lies on the edge
     * of the square.
     */
    private var borderRadius = 0f
    private val imagePaint = Paint()
    private val borderPaint = Paint()
    private val circleBackgroundPaint = Paint()

    private var radius = 0f
    /**
     * When true, bitmap is cleared and onDraw falls back to ImageView's normal drawing.
     */
    private var disableCircularTransformation = false

    /**
     * Controls whether the Bitmap is being transformed into
     * the circle shape. Enabled by default.
     * @param disable true if you want to disable it
     */
    fun setDisableCircularTransformation(disable: Boolean) {
        if (disableCircularTransformation == disable) return
        disableCircularTransformation = disable
        updateBitmap()
    }

    /**
     * Border stroke width in pixels. It changes the inset and the border radius, so the whole
     * geometry is rebuilt and not only the paint.
     */
    var borderWidth = 0
        set(borderWidth) {
            if (borderWidth == field) return
            field = borderWidth
            setupShader()
        }

    var borderColor = -0x1000000 // black
        set(borderColor) {
            // Colour affects no geometry, so setting the paint and redrawing is enough.
            if (borderColor == field) return
            field = borderColor
            borderPaint.color = borderColor
            invalidate()
        }

    /**
     * Fill painted under the image. TRANSPARENT makes onDraw skip the fill.
     */
    var circleBackgroundColor = Color.TRANSPARENT
        set(circleBackgroundColor) {
            if (circleBackgroundColor == field) return
            field = circleBackgroundColor
            circleBackgroundPaint.color = circleBackgroundColor
            invalidate()
        }

    private var imageColorFilter: ColorFilter? = null

    /**
     * Returns the filter kept here, because the filter is applied through imagePaint and not
     * through ImageView.
     */
    override fun getColorFilter(): ColorFilter? {
        return imageColorFilter
    }

    override fun setColorFilter(cf: ColorFilter) {
        // Compares by identity. A different instance with equal settings still replaces the filter
        // and redraws.
        if (cf === imageColorFilter) return
        imageColorFilter = cf
        imagePaint.colorFilter = cf
        invalidate()
    }

    private var bitmapWidth = 0
    private var bitmapHeight = 0
    private val shaderMatrix = Matrix()
    private var shader: BitmapShader? = null

    private var borderOverlay = false
    /**
     * Until init sets this, setupShader only sets pendingSetup. For example, the borderWidth
     * assignment in init runs its setter early, and init then replays one setup at its end.
     */
    private var initialized = false
    private var pendingSetup = false

    init {
        // Defaults when attributes are absent: no border, black border, border not overlaid, no
        // background fill.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, 0, 0)
        borderWidth = array.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0)
        borderColor = array.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK)
        borderOverlay = array.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false)
        circleBackgroundColor = array.getColor(R.styleable.CircleImageView_civ_circle_background_color, Color.TRANSPARENT)
        array.recycle()
        // Calls super directly because this class's setScaleType only validates and never passes
        // the value on.
        super.setScaleType(SCALE_TYPE)
        initialized = true
        // Gives the view a circular outline that follows squareRect.
        outlineProvider = CircleOutlineProvider()
        if (pendingSetup) {
            setupShader()
            pendingSetup = false
        }
    }

    /**
     * A BitmapDrawable's bitmap is used as it is. A ColorDrawable is drawn into a 2x2 bitmap,
     * which the CLAMP shader stretches across the circle. Any other drawable is drawn at its
     * intrinsic size. A drawable with no intrinsic size reports -1, createBitmap rejects it, and
     * the exception leaves bitmap null.
     */
    private fun updateBitmap() {
        bitmap = when {
            disableCircularTransformation -> null
            drawable != null -> drawable.let {
                when (it) {
                    is BitmapDrawable -> it.bitmap
                    else -> try {
                        val bitmap: Bitmap = if (it is ColorDrawable) {
                            Bitmap.createBitmap(2, 2, BITMAP_CONFIG)
                        } else {
                            Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight,
                                    BITMAP_CONFIG)
                        }
                        val canvas = Canvas(bitmap)
                        // The bounds match the bitmap so that the drawable fills all of it.
                        it.setBounds(0, 0, canvas.width, canvas.height)
                        it.draw(canvas)
                        bitmap
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
            }
            else -> null
        }
        // Runs even when bitmap is null, so the view redraws empty.
        setupShader()
    }

    /**
     * Rebuilds paints and geometry from the current bitmap, size, padding and border. It returns
     * early before init, before layout, or without a bitmap.
     */
    private fun setupShader() {
        if (!initialized) {
            pendingSetup = true
            return
        }

        // The view has no size yet. onSizeChanged calls back here once layout gives it one.
        if (width == 0 && height == 0) return

        val bitmap = bitmap
        // onDraw returns early while bitmap is null, so a redraw is enough to clear the old image.
        if (bitmap == null) {
            invalidate()
            return
        }

        // CLAMP repeats the edge pixels wherever the circle extends past the scaled bitmap.
        shader = BitmapShader(bitmap, CLAMP, CLAMP)

        imagePaint.apply {
            isAntiAlias = true
            shader = this@CircleImageView.shader
        }

        borderPaint.apply {
            style = STROKE
            isAntiAlias = true
            color = borderColor
            strokeWidth = borderWidth.toFloat()
        }

        circleBackgroundPaint.apply {
            style = FILL
            isAntiAlias = true
            color = circleBackgroundColor
        }

        bitmapHeight = bitmap.height
        bitmapWidth = bitmap.width

        // Largest square that fits inside the padding, centered
        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom
        // Example: a 200x120 view with no padding gives dimen 120, left 40 and top 0, so the
        // square is (40, 0, 160, 120).
        val dimen = Math.min(availableWidth, availableHeight)
        val left = paddingLeft + (availableWidth - dimen) / 2f
        val top = paddingTop + (availableHeight - dimen) / 2f
        squareRect.set(RectF(left, top, left + dimen, top + dimen))

        // Example: a 120px square with a 4px border gives (120 - 4) / 2 = 58, so the stroke spans
        // radii 56 to 60.
        borderRadius = Math.min((squareRect.height() - borderWidth) / 2.0f, (squareRect.width() - borderWidth) / 2.0f)

        imageRect.set(squareRect)
        if (!borderOverlay && borderWidth > 0) {
            // Example: with a 4px border the inset is 3, giving a 114px side and radius 57. The
            // image therefore reaches one pixel under the stroke's inner edge at 56.
            imageRect.inset(borderWidth - 1.0f, borderWidth - 1.0f)
        }
        radius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f)

        imagePaint.colorFilter = imageColorFilter

        // The matrix is reset so that the scale and translation below replace any earlier values
        // instead of adding to them.
        shaderMatrix.apply {
            set(null)
        }

        val scale: Float
        val dx: Float
        val dy: Float

        // Centre crop, comparing aspect ratios by cross-multiplying. Example: a 200x100 bitmap in
        // a 114px square is wider, so scale = 114 / 100 = 1.14, the scaled width is 228 and dx =
        // (114 - 228) / 2 = -57.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f
            dy = 0f
        } else {
            scale = imageRect.width() / bitmapWidth
            dx = 0f
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f
        }

        shaderMatrix.setScale(scale, scale)
        // Adding 0.5 and truncating rounds the offsets to whole pixels before they are moved to
        // imageRect's corner.
        shaderMatrix.postTranslate((dx + 0.5f).toInt() + imageRect.left, (dy + 0.5f).toInt() + imageRect.top)

        shader!!.setLocalMatrix(shaderMatrix)
        invalidate()
    }

    override fun getScaleType(): ImageView.ScaleType {
        return SCALE_TYPE
    }

    /**
     * Drawing order is fill, then image, then border, so the border is painted over the image
     * edge.
     */
    public override fun onDraw(canvas: Canvas) {
        if (disableCircularTransformation) {
            super.onDraw(canvas)
            return
        }

        if (bitmap == null) return

        if (circleBackgroundColor != Color.TRANSPARENT) {
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), radius, circleBackgroundPaint)
        }
        canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), radius, imagePaint)
        if (borderWidth > 0) {
            canvas.drawCircle(squareRect.centerX(), squareRect.centerY(), borderRadius, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setupShader()
    }

    /**
     * The touch counts only inside the border circle. Because of the && short-circuit, a touch
     * outside it returns false without reaching super.onTouchEvent, so no click fires.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchX = event.x
        val touchY = event.y
        return (Math.pow((touchX - squareRect.centerX()).toDouble(), 2.0) + Math.pow((touchY - squareRect.centerY()).toDouble(), 2.0)
                <= Math.pow(borderRadius.toDouble(), 2.0)) && super.onTouchEvent(event)
    }

    /**
     * Sets the color drawn behind the circle-shaped drawable from a color resource.
     */
    fun setCircleBackgroundColorResource(@ColorRes circleBackgroundRes: Int) {
        circleBackgroundColor = context.resources.getColor(circleBackgroundRes)
    }

    /**
     * Padding moves and resizes the square, so the geometry is rebuilt.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        setupShader()
    }

    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        super.setPaddingRelative(start, top, end, bottom)
        setupShader()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateBitmap()
    }

    override fun setImageResource(@DrawableRes resId: Int) {
        super.setImageResource(resId)
        updateBitmap()
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        updateBitmap()
    }

    /**
     * Only CENTER_CROP is supported.
     * @param scaleType The desired scaling mode.
     * @exception IllegalArgumentException if `scaleType` is not CENTER_CROP
     */
    override fun setScaleType(scaleType: ImageView.ScaleType) {
        // CENTER_CROP is accepted silently, and ImageView's own scale type is set only in init.
        if (scaleType != SCALE_TYPE) {
            throw IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType))
        }
    }

    /**
     * Adjusting the view bounds is not supported.
     * @param adjustViewBounds whether to adjust the bounds
     * @exception IllegalArgumentException if `adjustViewBounds` is `true`
     */
    override fun setAdjustViewBounds(adjustViewBounds: Boolean) {
        // false is accepted and does nothing.
        if (adjustViewBounds) {
            throw IllegalArgumentException("adjustViewBounds not supported.")
        }
    }

    /**
     * Controls whether the image is inset inside the border (false)
     * or drawn beneath the border (true).
     * @param borderOverlay whether to overlay the border
     */
    fun setBorderOverlay(borderOverlay: Boolean) {
        if (borderOverlay == this.borderOverlay) return
        this.borderOverlay = borderOverlay
        setupShader()
    }

    /**
     * Rounds squareRect out to whole pixels and uses half its width as the corner radius, which
     * gives a circle. The outline is empty until setupShader has filled squareRect.
     */
    inner class CircleOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val bounds = Rect()
            squareRect.roundOut(bounds)
            outline.setRoundRect(bounds, bounds.width() / 2.0f)
        }
    }

    companion object {
        private val SCALE_TYPE = ImageView.ScaleType.CENTER_CROP
        private val BITMAP_CONFIG = Bitmap.Config.ARGB_8888
    }
}
