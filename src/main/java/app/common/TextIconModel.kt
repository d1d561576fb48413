package app.common

/** A row of text with an icon, given as resource ids: title, subtitle and icon. */
class TextIconModel(
    val titleRes: Int,
    val subtitleRes: Int,
    val iconRes: Int,
)
