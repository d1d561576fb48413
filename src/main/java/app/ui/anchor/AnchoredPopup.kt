package app.ui.anchor

import com.prilera.R
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.factory.PopupLifecycleObserver
import app.ui.listeners.ClickDispatcher

/**
 * @property [content] Popup view reference
 *
 * @property [anchor] Anchor view reference
 *
 * @property [anchorBelow] Define if popup should be below anchor.
 * **Default** is above anchor
 *
 * @property [enterAnimation] Popup enter animation. **Only above anchor**
 *
 * @property [exitAnimation] Popup exit animation. **Only above anchor**
 *
 * @property [anchorRoot] Anchor views parent
 *
 * @property [currentEnter] Holds enter animation reference.
 * Changes according to position Above or Below
 *
 * @property [currentExit] Holds exit animation reference.
 * Changes according to position Above or Below
 *
 * @property [anchorListener] Anchor layout listener.
 * Takes care about popup positioning on anchored view
 */
abstract class AnchoredPopup(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {
    var content: View? = null

    var anchor: View? = null

    /**
     * false means content is placed above the anchor.
     */
    var anchorBelow = DEFAULT_STATE

    val enterAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.enter_center)

    val exitAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.exit_center)

    lateinit var anchorRoot: ViewGroup

    var currentEnter: Animation = enterAnimation

    var currentExit: Animation = exitAnimation

    /**
     * kind 0 selects the popup-positioning branch of AnchorLayoutListener.
     */
    val anchorListener = AnchorLayoutListener(this, 0)

    val lifecycleHelper = PopupLifecycleObserver(this, 1, false)

    /**
     * Dismiss popup
     */
    fun dismiss() {

        val content = content ?: throw IllegalArgumentException("Content view cannot be null")

        // Detached first so the content is not repositioned while it animates out.
        anchorRoot.removeOnLayoutChangeListener(anchorListener)

        currentExit.setAnimationListener(DismissAnimationListener(this))

        content.startAnimation(currentExit)
        onDismiss()
    }

    open fun onShown() {}

    /** Called when the popup starts to leave. */
    open fun onDismiss() {}

    /**
     * Set popup view
     *
     * @param c Content/Popup view
     *
     * @param width
     *
     * @param height
     */
    fun setContentView(c: View, width: Int, height: Int) {

        content = c

        // Added hidden; this method never makes it visible.
        c.visibility = INVISIBLE

        c.elevation = context.resources.getDimension(R.dimen.default_elevation)

        c.setBackgroundResource(R.drawable.white_background_rounded)

        // Only one content view is kept at a time.
        removeAllViews()

        addView(c, width, height)

        setOnClickListener(ClickDispatcher(this, 5))
    }

    /**
     * Make popup visible
     *
     * @param view Anchor view
     *
     * @param above Anchor position.
     * @see [anchorBelow]
     */
    fun show(view: View, above: Boolean) {

        content ?: throw IllegalArgumentException("Content view cannot be null")

        // The above argument is stored as anchorBelow, so true places content below the anchor and
        // picks the enter_below and exit_above animations.
        anchorBelow = above

        if (above) {
            currentEnter = AnimationUtils.loadAnimation(context, R.anim.enter_below)
            currentExit = AnimationUtils.loadAnimation(context, R.anim.exit_above)
        } else {
            currentEnter = enterAnimation
            currentExit = exitAnimation
        }

        anchor = view

        // The anchor's root must be a ViewGroup, or this throws ClassCastException.
        anchorRoot = view.rootView as ViewGroup

        // Removed first so calling show() again re-adds the popup instead of failing because it
        // already has a parent.
        if (anchorRoot.indexOfChild(this) != -1)
            anchorRoot.removeView(this)

        anchorRoot.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Removed before adding so repeated show() calls never register the listener twice.
        anchorRoot.removeOnLayoutChangeListener(anchorListener)

        anchorRoot.addOnLayoutChangeListener(anchorListener)

        val content = content ?: throw IllegalArgumentException("Content view cannot be null")

        val anchor = anchor ?: throw IllegalArgumentException("Anchor view cannot be null")

        viewTreeObserver.addOnGlobalLayoutListener(ContentLayoutListener(this, content))

        onShown()
    }

    /**
     * The context must be an AppCompatActivity; back presses reach the callback only while
     * attached.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        lifecycleHelper.also {
            it.isEnabled = true
            (context as AppCompatActivity).onBackPressedDispatcher.addCallback(it)
        }
    }

    /**
     * Disabled and removed so a detached popup no longer receives back presses.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        lifecycleHelper.also {
            it.isEnabled = false
            it.remove()
        }
    }


    private companion object {

        private const val DEFAULT_STATE = false

    }
}
