/*
 * Lays out a RecyclerView as a stack of up to three cards, where the top card follows the drag
 * offset and the ones behind it are scaled down. The scroll callbacks and layoutCards share one
 * CardStackState: scrollHorizontallyBy and scrollVerticallyBy add drag offsets to dx and dy and
 * re-run the layout, and onScrollStateChanged moves the status through its steps. When a settled
 * scroll still has a target ahead of or behind topPosition, it starts an automatic swipe or rewind
 * through CardStackSmoothScroller. The layout pass itself moves topPosition forward once the
 * offset passes the view size, and it posts the listener callbacks to the main thread.
 */
package io.dralatia.prilera.ui.widget.cardstackview

import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.shared.common.ui.widget.cardstack.CardStackListener
import app.shared.common.ui.widget.cardstack.CardStackSetting
import app.shared.common.ui.widget.cardstack.CardStackSmoothScroller
import app.shared.common.ui.widget.cardstack.CardStackState
import app.shared.common.util.ErrorDialogs
import io.dralatia.prilera.R
import kotlin.math.abs

class CardStackLayoutManager(
    val listener: CardStackListener = CardStackListener.DEFAULT
) : RecyclerView.LayoutManager(), RecyclerView.SmoothScroller.ScrollVectorProvider {

  /**
   * Swipe callbacks are posted through this main-thread handler, so they run after the current
   * layout pass instead of inside it.
   */
  val handler = Handler(Looper.getMainLooper())
  val settings: CardStackSetting = CardStackSetting()
  val state: CardStackState = CardStackState()

  @Override
  override fun canScrollHorizontally() = settings.canScrollHorizontal

  @Override
  override fun canScrollVertically() = settings.canScrollVertical

  @Override
  override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
  )

  @Override
  override fun onLayoutChildren(recycler: RecyclerView.Recycler, rvState: RecyclerView.State) {
    layoutCards(recycler)
    // A structure change, such as a data set change, reports the current top card as newly
    // appeared.
    if (rvState.didStructureChange() && getTopView() != null) {
      listener.onCardAppeared(getTopView()!!, state.topPosition)
    }
  }

  @Override
  override fun onScrollStateChanged(scrollState: Int) {
    when (scrollState) {
      RecyclerView.SCROLL_STATE_DRAGGING -> state.setStatus(CardStackState.Status.DRAGGING)
      RecyclerView.SCROLL_STATE_SETTLING -> {
        // Once a swipe animation is prepared, settling must not reset the status or the target.
        if (state.status == CardStackState.Status.PREPARE_SWIPE_ANIMATION) {
          return
        }
        val targetPosition = state.targetPosition
        if (targetPosition == RecyclerView.NO_POSITION) {
          state.setStatus(CardStackState.Status.IDLE)
          state.targetPosition = RecyclerView.NO_POSITION
        } else {
          when {
            // A target ahead of topPosition prepares a swipe, and one behind it marks a rewind. An
            // equal target leaves the status unchanged.
            state.topPosition < targetPosition -> state.setStatus(CardStackState.Status.PREPARE_SWIPE_ANIMATION)
            targetPosition < state.topPosition -> state.setStatus(CardStackState.Status.REWIND_ANIMATING)
          }
        }
      }
      RecyclerView.SCROLL_STATE_IDLE -> {
        // The prepared swipe has ended, so both the status and the target are cleared.
        if (state.status == CardStackState.Status.PREPARE_SWIPE_ANIMATION) {
          state.setStatus(CardStackState.Status.IDLE)
          state.targetPosition = RecyclerView.NO_POSITION
          return
        }
        val targetPosition = state.targetPosition
        if (targetPosition == RecyclerView.NO_POSITION) {
          state.setStatus(CardStackState.Status.IDLE)
          state.targetPosition = RecyclerView.NO_POSITION
        } else {
          when {
            // A target still ahead after settling starts another automatic swipe. For example,
            // with topPosition 2 and target 4, the next swipe runs once this one goes idle.
            state.topPosition < targetPosition -> performAutomaticSwipe(targetPosition)
            targetPosition < state.topPosition -> performAutomaticRewind(targetPosition)
            else -> {
              state.setStatus(CardStackState.Status.IDLE)
              state.targetPosition = RecyclerView.NO_POSITION
            }
          }
        }
      }
    }
  }

  override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, rvState: RecyclerView.State): Int {
    // Returning 0 tells RecyclerView that nothing was consumed while a swipe animates. Otherwise
    // dy is subtracted from state.dy and reported as fully consumed, so a dy of 30 lowers state.dy
    // by 30.
    if (state.status == CardStackState.Status.SWIPE_ANIMATING) {
      return 0
    }
    state.dy = state.dy + -1 * dy
    layoutCards(recycler)
    return dy
  }

  override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, rvState: RecyclerView.State): Int {
    if (state.status == CardStackState.Status.SWIPE_ANIMATING) {
      return 0
    }
    state.dx = state.dx + -1 * dx
    layoutCards(recycler)
    return dx
  }

  @Override
  override fun scrollToPosition(position: Int) {
    // Positions equal to the top, negative, or greater than itemCount reset to idle. A position
    // equal to itemCount is let through.
    if (position == state.topPosition || position < 0 || itemCount < position) {
      state.setStatus(CardStackState.Status.IDLE)
      state.targetPosition = RecyclerView.NO_POSITION
      return
    }
    // A jump happens only when idle; in any other status the request is ignored.
    if (state.status == CardStackState.Status.IDLE) {
      state.topPosition = position
      requestLayout()
    }
  }

  @Override
  override fun smoothScrollToPosition(recyclerView: RecyclerView, rvState: RecyclerView.State, position: Int) {
    if (position == state.topPosition || position < 0 || itemCount < position) {
      state.setStatus(CardStackState.Status.IDLE)
      state.targetPosition = RecyclerView.NO_POSITION
      return
    }
    if (state.status == CardStackState.Status.IDLE) {
      when {
        // Because the equal position was excluded above, the else branch always targets a position
        // below the top.
        state.topPosition < position -> performAutomaticSwipe(position)
        else -> performAutomaticRewind(position)
      }
    }
  }

  /**
   * Returns null when the card at topPosition is not currently laid out.
   */
  fun getTopView() = findViewByPosition(state.topPosition)

  fun resetOverlays(view: View) {
    view.findViewById<View>(R.id.left_overlay)?.alpha = 0.0f
    view.findViewById<View>(R.id.right_overlay)?.alpha = 0.0f
    view.findViewById<View>(R.id.top_overlay)?.alpha = 0.0f
    view.findViewById<View>(R.id.bottom_overlay)?.alpha = 0.0f
  }

  /**
   * The scroller targets the current topPosition, not the requested target. topPosition only
   * advances later, in layoutCards.
   */
  fun performAutomaticSwipe(targetPosition: Int) {
    state.rotationRatio = 0.0f
    state.targetPosition = targetPosition
    val smoothScroller = CardStackSmoothScroller(CardStackSmoothScroller.Type.AUTOMATIC_SWIPE, this)
    smoothScroller.targetPosition = state.topPosition
    startSmoothScroll(smoothScroller)
  }

  /**
   * The current top card is reported as disappeared before topPosition drops by one, so from 5 the
   * scroll targets 4.
   */
  fun performAutomaticRewind(targetPosition: Int) {
    if (getTopView() != null) {
      listener.onCardDisappeared(getTopView()!!, state.topPosition)
    }
    state.rotationRatio = 0.0f
    state.targetPosition = targetPosition
    state.topPosition -= 1
    val smoothScroller = CardStackSmoothScroller(CardStackSmoothScroller.Type.AUTOMATIC_REWIND, this)
    smoothScroller.targetPosition = state.topPosition
    startSmoothScroll(smoothScroller)
  }

  fun layoutCards(recycler: RecyclerView.Recycler) {
    state.width = width
    state.height = height
    if (state.status == CardStackState.Status.PREPARE_SWIPE_ANIMATION) {
      // The swipe completes when the target is unset or still ahead and the offset passes the view
      // size. For example, at width 1080 a dx of -1100 qualifies.
      if ((state.targetPosition == RecyclerView.NO_POSITION || state.topPosition < state.targetPosition) && (abs(state.dx) > width || abs(state.dy) > height)) {
        state.setStatus(CardStackState.Status.SWIPE_ANIMATING)
        state.topPosition += 1
        // The direction is read here because dx and dy are zeroed a few lines below.
        val direction = state.direction()
        handler.post {
          listener.onCardSwiped(direction)
          val topView = getTopView()
          if (topView != null) {
            listener.onCardAppeared(topView, state.topPosition)
            topView.scaleX = 1.0f
            topView.scaleY = 1.0f
          }
        }
        state.dy = 0
        state.dx = 0
      }
    }
    // Every pass scraps all attached views and adds them back, so each card's transforms are set
    // again from the state.
    detachAndScrapAttachedViews(recycler)
    val top = paddingTop
    val left = paddingLeft
    val right = width - paddingRight
    val bottom = height - paddingBottom
    var i = state.topPosition
    // at most three cards of the stack are laid out
    while (i < state.topPosition + 3 && i < itemCount) {
      val child = recycler.getViewForPosition(i)
      // Earlier positions get a higher Z; with 10 items and topPosition 3 the values are 7, 6 and
      // 5. Adding each child at index 0 also places later cards behind.
      child.translationZ = (getItemCount() - i).toFloat()
      addView(child, 0)
      measureChildWithMargins(child, 0, 0)
      layoutDecoratedWithMargins(child, left, top, right, bottom)
      child.translationX = 0.0f
      child.translationY = 0.0f
      child.rotation = 0.0f
      resetOverlays(child)
      if (i == state.topPosition) {
        var dx = state.dx.toFloat()
        var dy = state.dy.toFloat()
        // Only the dominant axis is applied, and the other axis is cleared in the state. For
        // example, dx 40 and dy 10 give translationX 40 and reset state.dy to 0.
        if (abs(dx) > abs(dy)) {
          child.translationX = dx
          child.translationY = 0f
          state.dy = 0
        } else {
          child.translationX = 0f
          child.translationY = dy
          state.dx = 0
        }
        // the maximum rotation is zero degrees
        child.rotation = state.dx.toFloat() * 0.0f / width * state.rotationRatio
        val leftOverlay = child.findViewById<View>(R.id.left_overlay)
        val rightOverlay = child.findViewById<View>(R.id.right_overlay)
        val topOverlay = child.findViewById<View>(R.id.top_overlay)
        val bottomOverlay = child.findViewById<View>(R.id.bottom_overlay)
        leftOverlay?.alpha = 0f
        rightOverlay?.alpha = 0f
        topOverlay?.alpha = 0f
        bottomOverlay?.alpha = 0f
        // show the overlay that matches the current drag direction
        when (state.direction().ordinal) {
          0 -> { topOverlay?.alpha = state.overlayAlpha() }
          1 -> { rightOverlay?.alpha = state.overlayAlpha() }
          2 -> { bottomOverlay?.alpha = state.overlayAlpha() }
          3 -> { leftOverlay?.alpha = state.overlayAlpha() }
        }
      } else {
        // Depth below the top card, either 1 or 2.
        val position = i - state.topPosition
        ErrorDialogs.dpToPx(8.0F)
        state.overlayAlpha()

        // each card further down the stack is scaled down by a fixed step
        val topScaleStart: Float = (1.0f - (position.toFloat() * 0.050000012f))

        // A card's scale is interpolated by overlayAlpha from its own resting scale toward the
        // scale of the slot above it. At depth 1 that runs from 0.95 to 1.0, so an alpha of 0.5
        // gives 0.975.
        val bottomScaleEnd = (1.0f - ((position - 1).toFloat() * 0.050000012f))
        val scale = state.overlayAlpha() * (bottomScaleEnd - topScaleStart) + topScaleStart
        child.scaleX = scale
        child.scaleY = scale
        child.rotation = 0.0f
        resetOverlays(child)
      }
      i++
    }
    // Dragging progress is reported only after the cards have been laid out with the new offsets.
    if (state.status == CardStackState.Status.DRAGGING) {
      listener.onCardDragging(state.direction(), state.overlayAlpha())
    }
  }

  override fun computeScrollVectorForPosition(targetPosition: Int): PointF? { return null }
}
