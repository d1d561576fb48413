package menu

/**
 * One row of the settings menu: its icon, title and description (resource ids) and the
 * navigation destination the row opens.
 */
data class PreferenceItem(
    val iconRes: Int,
    val titleRes: Int,
    val descriptionRes: Int,
    val destinationId: Int,
)
