package app.datetime

import android.text.Html

/** The text of notes stored as HTML, without markup, for places that show plain text (notifications). */
fun toPlainText(html: String?): String? =
    if (html == null) null else Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim()
