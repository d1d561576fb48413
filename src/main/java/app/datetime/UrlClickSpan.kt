/*
 * Holds a parsed URLSpan and, on click, passes its URL and the stored context to UrlOpener.
 */
package app.datetime

import android.content.Context
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import app.links.UrlOpener

class UrlClickSpan(val context: Context, val span: URLSpan) : ClickableSpan() {
    override fun onClick(v: View) {
        val url = span.url
        UrlOpener.open(context, url)
    }
}
