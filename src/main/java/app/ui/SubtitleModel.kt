package app.ui

/** The text of a subtitle row. */
class SubtitleModel(
    @JvmField val subtitle: String?,
)
