/*
 * Builds a horizontal banner from an inflated layout. Its drawing slides it sideways according to
 * activatedStateProgress. Writing that progress posts a redraw, and onDraw turns it into a
 * translation of the text width plus 10 dp. Activating the banner schedules a deactivation six
 * seconds later.
 */
package io.dralatia.prilera.ui.widget.premiumbannerview

import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import app.shared.core.databinding.PremiumBannerViewBinding
import app.shared.core.ui.animation.util.Interpolation
import app.shared.core.ui.widget.premium.PremiumBannerClickListener
import app.shared.core.util.ErrorDialogs

import io.dralatia.prilera.R

class PremiumBannerView(
    context: Context,
    attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
  private val binding: PremiumBannerViewBinding

  var activatedStateProgress: Float = 0F
    set(value) {
      // Skipping equal values avoids redundant redraw requests.
      if (field == value) return
      field = value
      postInvalidateOnAnimation()
    }

  init {
    orientation = HORIZONTAL
    gravity = Gravity.CENTER

    // The space8 drawable serves as the divider, giving spacing only between children.
    showDividers = SHOW_DIVIDER_MIDDLE
    dividerDrawable = ContextCompat.getDrawable(context, R.drawable.space8)

    stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.premium_banner_animator)

    val padding = context.resources.getDimensionPixelSize(R.dimen.picker_spacing_small)
    val paddingV = context.resources.getDimensionPixelSize(R.dimen.picker_spacing_smaller)
    setPadding(padding, paddingV, padding, paddingV)

    background = ContextCompat.getDrawable(context, R.drawable.premium_banner_selector)

    binding = PremiumBannerViewBinding.inflate(LayoutInflater.from(context), this, true)

    // The listener receives the banner itself, not the button.
    binding.button.setOnClickListener(PremiumBannerClickListener(this))
  }

  override fun onDraw(canvas: Canvas) {
    val dx = binding.text.width + ErrorDialogs.dpToPx(10F)
    // Treating lerp as a + (b − a)·t, both branches give dx·(1 − progress). Progress 1 therefore
    // shows the banner in place, and progress 0 shifts it right by dx.
    val from = if (isActivated) dx to 0F else 0F to dx
    val (x, y) = from
    setTranslationX(Interpolation.lerp(x, y, if (isActivated) activatedStateProgress else 1F - activatedStateProgress))
    super.onDraw(canvas)
  }

  override fun setActivated(activated: Boolean) {
    super.setActivated(activated)
    if (activated) {
      // Deactivate again on its own after a few seconds
      postDelayed({
        if (isActivated) {
          // This passes through setActivated(false), which schedules nothing.
          isActivated = false
        }
      }, 6000L)
    }
  }
}
