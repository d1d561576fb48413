package app.dispatch2

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2

/**
 * The views of the repeat pager: the pages, the repeat label and the interval buttons, in the
 * order they are destructured.
 */
data class RepeatPagerViews(
    val pager: ViewPager2,
    val label: AppCompatTextView,
    val previousButton: AppCompatImageButton,
    val nextButton: AppCompatImageButton,
)
