/*
 * Holds a tag name paired with an optional, possibly null, value.
 */
package app.dispatch2

class TagValuePair(
    val tag: String,
    val value: String?
)
