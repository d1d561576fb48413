package graphics

/**
 * Formats a colour int as "#RRGGBB"; the alpha byte is left out.
 */
fun colorToHex(color: Int): String = String.format("#%06X", 0xFFFFFF and color)
