package colors

import graphics.colorToHex

/**
 * The colour as "#RRGGBB", without its alpha byte.
 */
val Int.hex: String get() = colorToHex(this)
