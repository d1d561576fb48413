package app.adapter

/**
 * Where the sliding panel of the main screen rests or whether it is being dragged.
 */
enum class PanelState {
    EXPANDED,
    COLLAPSED,
    ANCHORED,
    HIDDEN,
    DRAGGING,
}
