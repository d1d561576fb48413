package app.view2

/**
 * Text joined for DatabaseAction kind 1: [prefix] followed by [text]. A null prefix adds nothing.
 */
object StringAppender {
    fun append(prefix: String?, text: String): String = prefix.orEmpty() + text
}
