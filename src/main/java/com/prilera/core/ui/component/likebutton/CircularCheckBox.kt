/*
 * A like-style circular check box: a layout holding an icon, a dots view and a circle view, which
 * swaps between a check and an uncheck drawable and plays a burst of circle, dots and icon-scale
 * animations when a click turns it on. Styled attributes set the icon size, tint, colours, scale
 * factor and starting state when the view is built. onTouchEvent shrinks the icon on press and
 * calls performClick on release, which reaches onClick; onClick flips the state, runs the
 * animation and reports to the listener. Changing the size or the scale factor resizes the dots
 * and circle views through updateAnimationSizes.
 */
package com.prilera.core.ui.component.likebutton

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import app.base.common.ui.anim.DotInterpolators
import app.base.common.ui.image.drawable.DrawableSizer
import app.datetime.IconRenderer
import com.prilera.R

class CircularCheckBox(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), View.OnClickListener {

    /**
     * These views are bound from the inflated layout only outside edit mode; in the layout editor
     * they stay uninitialized.
     */
    lateinit var icon: ImageView
    lateinit var dotsView: DotsView
    lateinit var circleView: CircleView

    private var checkedChangeListener: OnCheckedChangeListener? = null
    /**
     * Multiplier from icon size to the dots view's side; it stays 0 until init reads the
     * attribute, which defaults to 1.7.
     */
    private var animationScaleFactor = 0f
    /**
     * Current state; onClick and setChecked change it, and it decides which drawable the icon
     * shows.
     */
    private var checked = false

    /**
     * The set started by the latest checking click, kept so that the next click can cancel it
     * before the same animators are played again.
     */
    private var animatorSet: AnimatorSet? = null

    private lateinit var starScaleYAnimator: ObjectAnimator
    private lateinit var starScaleXAnimator: ObjectAnimator

    private lateinit var dotsAnimator: ObjectAnimator

    private lateinit var outerCircleAnimator: ObjectAnimator
    private lateinit var innerCircleAnimator: ObjectAnimator

    private var checkDrawable: Drawable? = null
    private var uncheckDrawable: Drawable? = null

    /**
     * Icon side in pixels; while it is 0 the drawable setters keep drawables at their own size and
     * updateAnimationSizes does nothing.
     */
    private var iconSizePx = 0
    private var circleStartColor = 0
    private var circleEndColor = 0

    /**
     * Each drawable setter stores its drawable and resizes it when an icon size is set. It shows
     * the drawable at once only if the box is in the matching state.
     */
    private fun setDrawableCheck(drawable: Drawable) {
        checkDrawable = drawable
        if (iconSizePx != 0) {
            checkDrawable = DrawableSizer.resize(context, checkDrawable, iconSizePx, iconSizePx)
        }
        if (checked) {
            icon.setImageDrawable(checkDrawable)
        }
    }

    fun setDrawableCheckRes(@DrawableRes resId: Int) {
        checkDrawable = ContextCompat.getDrawable(context, resId)
        if (iconSizePx != 0) {
            checkDrawable = DrawableSizer.resize(context, checkDrawable, iconSizePx, iconSizePx)
        }
        if (checked) {
            icon.setImageDrawable(checkDrawable)
        }
    }

    private fun setDrawableUncheck(drawable: Drawable) {
        uncheckDrawable = drawable
        if (iconSizePx != 0) {
            uncheckDrawable = DrawableSizer.resize(context, uncheckDrawable, iconSizePx, iconSizePx)
        }
        if (!checked) {
            icon.setImageDrawable(uncheckDrawable)
        }
    }

    private fun setDrawableUncheckRes(@DrawableRes resId: Int) {
        uncheckDrawable = ContextCompat.getDrawable(context, resId)
        if (iconSizePx != 0) {
            uncheckDrawable = DrawableSizer.resize(context, uncheckDrawable, iconSizePx, iconSizePx)
        }
        if (!checked) {
            icon.setImageDrawable(uncheckDrawable)
        }
    }

    init {

        if (!isInEditMode) {

            val v = LayoutInflater.from(context).inflate(R.layout.circular_checkbox_view, this, true)
            icon = v.findViewById(R.id.icon)
            dotsView = v.findViewById(R.id.dots)
            circleView = v.findViewById(R.id.circle)

            // Timeline after a checking click: outer circle 0–200 ms, inner circle 150–300 ms,
            // icon 200–500 ms and dots 0–600 ms. The icon grows from 0.2 to 1 on both axes.
            starScaleYAnimator = ObjectAnimator.ofFloat(icon, SCALE_Y, 0.2f, 1f)
            starScaleYAnimator.duration = 300
            starScaleYAnimator.startDelay = 200
            starScaleYAnimator.interpolator = OVERSHOOT_INTERPOLATOR
            starScaleXAnimator = ObjectAnimator.ofFloat(icon, SCALE_X, 0.2f, 1f)
            starScaleXAnimator.duration = 300
            starScaleXAnimator.startDelay = 200
            starScaleXAnimator.interpolator = OVERSHOOT_INTERPOLATOR

            // This animator finds its target on DotsView by the name "currentProgress", so that
            // name must match a property setter there.
            dotsAnimator = ObjectAnimator.ofFloat(dotsView, "currentProgress", 0f, 1f)
            dotsAnimator.duration = 600
            dotsAnimator.interpolator = DotInterpolators.DOTS_INTERPOLATOR

            outerCircleAnimator = ObjectAnimator.ofFloat(circleView, CircleView.OUTER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f)
            outerCircleAnimator.duration = 200
            outerCircleAnimator.interpolator = DotInterpolators.CIRCLE_INTERPOLATOR

            innerCircleAnimator = ObjectAnimator.ofFloat(circleView, CircleView.INNER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f)
            innerCircleAnimator.duration = 150
            innerCircleAnimator.startDelay = 150
            innerCircleAnimator.interpolator = DotInterpolators.CIRCLE_INTERPOLATOR


            val a = context.obtainStyledAttributes(attrs, R.styleable.CircularCheckBox, 0, 0)

            // The size is read before the default drawables are loaded so both are resized to it.
            // Without the attribute it falls back to IconRenderer.dpToPx(30f).
            this.iconSizePx = a.getDimensionPixelSize(R.styleable.CircularCheckBox_ccb_iconSize, IconRenderer.dpToPx(30f).toInt())

            setDrawableCheckRes(R.drawable.ic_circle_checkbox_24px)
            setDrawableUncheckRes(R.drawable.ic_circle_24px)

            // Default tint comes from the theme's primary text colour
            val themeAttrs = context.obtainStyledAttributes(intArrayOf(R.attr.app_colorPrimaryText))
            val primaryTextColor = themeAttrs.getInt(0, 0)
            themeAttrs.recycle()
            // The tint goes on the ImageView, so it applies to whichever drawable is showing.
            setColor(a.getColor(R.styleable.CircularCheckBox_ccb_color, primaryTextColor))

            // A colour of 0 counts as not given, and the circle view's colour is left as it is.
            circleStartColor = a.getColor(R.styleable.CircularCheckBox_ccb_circleStartColor, 0)
            if (circleStartColor != 0) {
                circleView.setStartColor(circleStartColor)
            }
            circleEndColor = a.getColor(R.styleable.CircularCheckBox_ccb_circleEndColor, 0)
            if (circleEndColor != 0) {
                circleView.setEndColor(circleEndColor)
            }

            val dotsColorOne = a.getColor(R.styleable.CircularCheckBox_ccb_dotsColorOne, 0)
            val dotsColorTwo = a.getColor(R.styleable.CircularCheckBox_ccb_dotsColorTwo, 0)
            // Both dot colours must be given; they fill the four slots in turn: one, two, one,
            // two.
            if (dotsColorOne != 0 && dotsColorTwo != 0) {
                dotsView.colorOne = dotsColorOne
                dotsView.colorTwo = dotsColorTwo
                dotsView.colorThree = dotsColorOne
                dotsView.colorFour = dotsColorTwo
                dotsView.invalidate()
            }

            val isChecked = a.getBoolean(R.styleable.CircularCheckBox_ccb_checked, false)

            // This runs after the icon size is known, so updateAnimationSizes can size the dots
            // and circle views. setChecked comes last so it picks from the drawables just loaded.
            setAnimationScaleFactor(a.getFloat(R.styleable.CircularCheckBox_ccb_animationScaleFactor, 1.7f))
            setChecked(isChecked)

            // Clicks raised by performClick in onTouchEvent arrive in onClick.
            setOnClickListener(this)

            a.recycle()
        }
    }

    /**
     * Example: iconSizePx 30 with factor 1.7 makes the dots view 51 by 51 px, the product
     * truncated to Int. The circle view gets exactly the icon size.
     */
    fun updateAnimationSizes() {
        if (iconSizePx != 0) {
            dotsView.fixedWidth = (iconSizePx * animationScaleFactor).toInt()
            dotsView.fixedHeight = (iconSizePx * animationScaleFactor).toInt()
            dotsView.invalidate()

            circleView.fixedHeight = iconSizePx
            circleView.fixedWidth = iconSizePx
            circleView.invalidate()
            dotsView.requestLayout()
            circleView.requestLayout()
        }
    }

    override fun onClick(v: View) {
        if (!this.isEnabled) {
            return
        }

        // The state flips before any animation, so the new drawable shows at once.
        checked = !checked
        icon.setImageDrawable(if (checked) checkDrawable else uncheckDrawable)

        // Cancelling the previous set runs its onAnimationCancel, which delivers any pending
        // notification and resets the views.
        animatorSet?.cancel()

        if (checked) {

            // Stops the press-scale animation started in onTouchEvent so it does not fight the
            // scale animators.
            icon.animate().cancel()

            // Every effect restarts from zero, so each checking click replays the whole burst.
            icon.scaleX = 0f
            icon.scaleY = 0f
            circleView.setInnerCircleRadiusProgress(0f)
            circleView.setOuterCircleRadiusProgress(0f)
            dotsView.currentProgress = 0f

            val set = AnimatorSet()

            set.playTogether(outerCircleAnimator, innerCircleAnimator, starScaleYAnimator, starScaleXAnimator, dotsAnimator)
            set.addListener(object : AnimatorListenerAdapter() {

                private var pendingNotify: Runnable? = null

                override fun onAnimationStart(animation: Animator) {
                    // The listener fires 150 ms after the animation starts, with the state taken
                    // when the animation started. A cancel delivers it at once instead.
                    val isChecked = checked
                    val notify = Runnable {
                        pendingNotify = null
                        checkedChangeListener?.onCheckedChanged(this@CircularCheckBox, isChecked)
                    }
                    pendingNotify = notify
                    this@CircularCheckBox.postDelayed(notify, 150)
                }

                // On cancel the visuals jump to rest: circle and dots cleared, icon at full scale.
                override fun onAnimationCancel(animation: Animator) {
                    pendingNotify?.let {
                        this@CircularCheckBox.removeCallbacks(it)
                        it.run()
                    }
                    circleView.setInnerCircleRadiusProgress(0f)
                    circleView.setOuterCircleRadiusProgress(0f)
                    dotsView.currentProgress = 0f
                    icon.scaleX = 1f
                    icon.scaleY = 1f
                }
            })

            set.start()
            animatorSet = set

        } else {

            // Unchecking plays no animation and notifies the listener right away.
            checkedChangeListener?.onCheckedChanged(this, checked)
        }
    }

    /**
     * Every event is consumed, even while disabled, so the gesture stays with this view and is
     * ignored there.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!this.isEnabled) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Pressing shrinks the icon to 0.8 over 150 ms.
                icon.animate().scaleX(0.8f).scaleY(0.8f).setDuration(150).interpolator = DotInterpolators.PRESS_INTERPOLATOR
                this.isPressed = true
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                val y = event.y
                // The bounds are strict, so a touch exactly on an edge counts as outside and
                // clears the pressed state.
                val isInside = x > 0 && x < width && y > 0 && y < height
                if (this.isPressed != isInside) {
                    this.isPressed = isInside
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                icon.animate().scaleX(1f).scaleY(1f).interpolator = DotInterpolators.CIRCLE_INTERPOLATOR
                this.isPressed = false
            }
            MotionEvent.ACTION_UP -> {
                icon.animate().scaleX(1f).scaleY(1f).interpolator = DotInterpolators.CIRCLE_INTERPOLATOR
                // Only a release while still pressed counts as a click. Dragging out and back in
                // sets pressed again.
                if (this.isPressed) {
                    performClick()
                    isPressed = false
                }
            }
        }
        return true
    }

    fun setAnimationScaleFactor(animationScaleFactor: Float) {
        this.animationScaleFactor = animationScaleFactor
        updateAnimationSizes()
    }

    /**
     * Changes the state and the drawable with no animation and no listener call.
     */
    fun setChecked(checked: Boolean) {
        if (checked) {
            this.checked = true
            icon.setImageDrawable(checkDrawable)
        } else {
            this.checked = false
            icon.setImageDrawable(uncheckDrawable)
        }
    }

    fun setCircleEndColorRes(@ColorRes colorRes: Int) {
        circleEndColor = ContextCompat.getColor(context, colorRes)
        circleView.setEndColor(circleEndColor)
    }

    fun setCircleStartColorInt(circleStartColor: Int) {
        this.circleStartColor = circleStartColor
        circleView.setStartColor(circleStartColor)
    }

    fun setCircleStartColorRes(@ColorRes colorRes: Int) {
        circleStartColor = ContextCompat.getColor(context, colorRes)
        circleView.setStartColor(circleStartColor)
    }

    fun setColor(color: Int) {
        icon.imageTintList = ColorStateList.valueOf(color)
    }

    /**
     * Example: 24 dp at display density 2 becomes 48 px, truncated to Int.
     */
    fun setIconSizeDp(@Dimension sizeDp: Int) {
        setIconSizePx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp.toFloat(), context.resources.displayMetrics).toInt())
    }

    /**
     * Updates the dots and circle sizes, resizes both stored drawables to the new side, then shows
     * the one for the current state.
     */
    fun setIconSizePx(@Px sizePx: Int) {
        this.iconSizePx = sizePx
        updateAnimationSizes()
        uncheckDrawable = DrawableSizer.resize(context, uncheckDrawable, sizePx, sizePx)
        checkDrawable = DrawableSizer.resize(context, checkDrawable, sizePx, sizePx)
        icon.setImageDrawable(if (checked) checkDrawable else uncheckDrawable)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.checkedChangeListener = listener
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(button: CircularCheckBox, isChecked: Boolean)
    }

    companion object {

        @JvmField
        val OVERSHOOT_INTERPOLATOR = OvershootInterpolator(4f)
    }
}
