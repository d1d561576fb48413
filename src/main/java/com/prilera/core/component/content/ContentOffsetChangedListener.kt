package com.prilera.core.component.content

import com.google.android.material.appbar.AppBarLayout

/** Re-checks whether zooming is allowed each time the header scrolls. */
class ContentOffsetChangedListener(private val fragment: ContentListFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        fragment.updateZoomEnabled()
    }
}
