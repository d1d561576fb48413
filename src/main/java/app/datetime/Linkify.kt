package app.datetime

import android.content.Context
import android.text.Spanned

/**
 * [html] as text with working links, as [htmlWithLinks] makes it; null gives null.
 */
fun Context.linkify(html: String?): Spanned? = html?.let { htmlWithLinks(this, it) }
