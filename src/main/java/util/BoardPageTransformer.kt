package util

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** Board columns: the pages beside the current one are drawn slightly smaller and dimmed. */
class BoardPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val offset = Math.min(Math.abs(position), 1f)
        val scale = 1f - 0.05f * offset
        page.scaleY = scale
        page.alpha = 1f - 0.3f * offset
    }
}
