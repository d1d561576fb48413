package app.colors

/**
 * The colour as "#RRGGBB"; the alpha channel is dropped.
 */
fun Int.toHexColor(): String = String.format("#%06X", this and 0xFFFFFF)
