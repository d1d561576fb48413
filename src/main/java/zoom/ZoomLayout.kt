package zoom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import org.greenrobot.eventbus.EventBus

/**
 * Wraps the content screens: a two-finger pinch over them posts a [ZoomEvent] with the pinch's
 * scale (below 1 when zoomed out). While touch is disabled (a selection or a drag is going on)
 * every touch goes to the content as usual.
 */
class ZoomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var touchEnabled = true

    /** The list the content screen shows now; a pinch over it is taken from it. */
    private var scrollableView: View? = null

    private var scale = 1f

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            scale = 1f
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale *= detector.scaleFactor
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            EventBus.getDefault().post(ZoomEvent(scale))
        }
    })

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    fun setScrollableView(view: View) {
        scrollableView = view
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!touchEnabled) return false
        // Only a second finger turns the gesture into a pinch; single touches stay with the list.
        if (ev.pointerCount > 1) {
            scrollableView?.cancelPendingInputEvents()
            detector.onTouchEvent(ev)
            return true
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        detector.onTouchEvent(event)
        return true
    }
}
