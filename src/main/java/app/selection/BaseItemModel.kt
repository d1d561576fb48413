package app.selection

/**
 * State shared by every row model that a list binds: whether the row is selected and whether it
 * is activated.
 */
open class BaseItemModel(
    @JvmField val selected: Boolean,
    @JvmField val activated: Boolean
) {
    val isSelected: Boolean get() = selected

    val isActivated: Boolean get() = activated
}
