/*
 * Builds the support settings screen. Two buttons open the feedback dialog and the bug-report
 * dialog on the host activity's fragment manager. The contact text is converted to spans, and each
 * URL link in it is swapped for a click handler. Only one link address opens the website; every
 * other link in the text does nothing when tapped.
 */
package io.dralatia.prilera.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.main.core.databinding.SettingsSupportBinding
import app.main.core.text.EmailValidator
import app.main.core.ui.BugReportDialog
import app.main.core.ui.FeedbackDialog
import io.dralatia.prilera.R

@Keep
class SettingsSupportFragment : Fragment() {
  private lateinit var binding: SettingsSupportBinding

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(
      inflater, R.layout.settings_support_fragment, container,
      false
    )
    binding.giveFeedback.setOnClickListener {
      // The host must be an AppCompatActivity. The cast runs at click time and throws for any
      // other host.
      val host = activity as AppCompatActivity
      FeedbackDialog().show(
        host.supportFragmentManager,
        "feedback_dialog"
      )
    }
    binding.reportABug.setOnClickListener {
      val host = activity as AppCompatActivity
      BugReportDialog().show(
        host.supportFragmentManager,
        "report_a_bug_dialog"
      )
    }
    val spanned = EmailValidator.toSpanned(
      getString(R.string.settings_additional_contact_information)
    )
    // A mutable copy is needed because the spans are replaced in place.
    val builder = SpannableStringBuilder(spanned)
    // Replace the URL spans with clickable spans that open the website
    builder.getSpans(0, spanned.length, URLSpan::class.java)
      .forEach {
        // The new span reuses the URL span's start, end and flags, so it covers exactly the same
        // text.
        val start = builder.getSpanStart(it)
        val end = builder.getSpanEnd(it)
        val flags = builder.getSpanFlags(it)
        builder.setSpan(
          object : ClickableSpan() {
            override fun onClick(widget: View) {
              // Only this exact url does anything; taps on any other link are ignored. The page
              // opened is a fixed address, not the span's own url.
              if (it.url == "https://product.example") {
                val context = requireContext()
                val uri = Uri.parse("https://www.product.example")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                  .apply {
                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                  }
                val resInfo = context
                  .packageManager
                  .queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                  )
                // This pins the intent to the first matching app, so no chooser appears. If
                // nothing matches, the intent stays implicit.
                if (resInfo.isNotEmpty()) {
                  intent.setPackage(resInfo[0].activityInfo.packageName)
                }
                // If no app can handle the intent, the address is shown in a toast instead.
                // Starting the activity without a handler would throw ActivityNotFoundException.
                if (intent.resolveActivity(context.packageManager) != null) {
                  context.startActivity(intent)
                } else {
                  Toast.makeText(
                    context,
                    context.getString(R.string.visit_x, uri),
                    Toast.LENGTH_LONG
                  ).show()
                }
              }
            }
          }, start, end, flags
        )
        // The URL span is removed after the new span is set. If both stayed, LinkMovementMethod
        // could pick the URL span and open its url directly.
        builder.removeSpan(it)
      }
    binding.additionalContactInformation.text = builder
    // Without LinkMovementMethod, the TextView does not pass taps to its clickable spans.
    binding.additionalContactInformation.movementMethod = LinkMovementMethod()
    return binding.root
  }
}
