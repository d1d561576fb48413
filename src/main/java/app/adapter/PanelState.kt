package app.adapter

import com.sothree.slidinguppanel.SlidingUpPanelLayout

/**
 * Where the sliding panel of the main screen rests, or whether it is being dragged: the panel
 * library's own state.
 */
typealias PanelState = SlidingUpPanelLayout.PanelState
