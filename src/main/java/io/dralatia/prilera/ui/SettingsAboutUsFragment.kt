/*
 * Builds the about-us settings screen. It inflates the layout through data binding, sets the
 * description from an HTML string resource, and attaches one click listener per row. The website,
 * privacy policy and terms rows pin the view intent to the first default handler before launching
 * it. The social and donation rows launch a plain view intent. In both cases a toast naming the
 * address appears when nothing resolves. The rate row tries the market scheme and falls back to a
 * store web URL, and the licenses row opens a dialog through the activity's fragment manager. All
 * wiring happens inside onCreateView, and the binding is the only state kept.
 */
package io.dralatia.prilera.ui

import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.lib.common.databinding.SettingsAboutUsFragmentBinding
import app.lib.common.dialog.LicensesDialogFragment
import app.lib.common.util.EmailValidator
import io.dralatia.prilera.R

class SettingsAboutUsFragment : Fragment() {

  /**
   * Assigned in onCreateView; reading it before that throws because the property is lateinit.
   */
  private lateinit var binding: SettingsAboutUsFragmentBinding

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(
        inflater, R.layout.settings_about_us_fragment, container, false
    )

    binding.aboutUsDescription.text =
        EmailValidator.fromHtml(getString(R.string.settings_about_us_description))

    binding.website.setOnClickListener {
      // requireContext is read at click time, so it throws if the fragment has been detached by
      // then.
      val context = requireContext()

      val uri = Uri.parse("https://www.product-site.example")

      val intent = Intent(Intent.ACTION_VIEW, uri)
      // NEW_TASK starts the target activity in its own task instead of on top of this app's back
      // stack.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

      // Prefer the first app that handles the link by default
      val packages = context.packageManager.queryIntentActivities(
          intent, PackageManager.MATCH_DEFAULT_ONLY
      )

      // When the query finds no default handler, the package stays unset and the intent is
      // resolved implicitly below.
      if (packages.isNotEmpty()) {
        // Pinning the package limits resolution to that one app, so if a browser is listed first
        // the link opens there directly.
        intent.setPackage(packages[0].activityInfo.packageName)
      }

      // resolveActivity returns null when no activity can take the intent, so the toast replaces a
      // startActivity call that would throw ActivityNotFoundException.
      if (intent.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent)
      } else {
        // The toast formats visit_x with the URI, so the user still sees the address even when
        // nothing can open it.
        Toast.makeText(
            context,
            context.getString(R.string.visit_x, uri),
            Toast.LENGTH_LONG
        ).show()
      }
    }

    // Unlike the website row, this skips the package query and the NEW_TASK flag and launches a
    // plain view intent.
    binding.patreon.setOnClickListener {
      val context = requireContext()

      val uri = Uri.parse("https://www.patreon.com/example-creator")
      val intent = Intent(Intent.ACTION_VIEW, uri)
      intent.data = uri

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

    binding.rateApp.setOnClickListener {
      val context = requireContext()

      // The market scheme targets a store app; if no app handles it, startActivity throws
      // ActivityNotFoundException and the catch retries with the web address.
      try {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=${context.packageName}")
            )
        )
      } catch (e: ActivityNotFoundException) {
        // Both URIs use the same context.packageName, so either path points at this app's own
        // listing.
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=${context.packageName}")
            )
        )
      }
    }

    binding.licenses.setOnClickListener {
      // The cast requires the host activity to be an AppCompatActivity; any other host throws
      // ClassCastException here.
      val activity = requireActivity() as AppCompatActivity

      // Each click creates a new dialog and shows it under the tag licenses_dialog in the
      // activity's manager, not the fragment's child manager.
      LicensesDialogFragment()
          .show(activity.supportFragmentManager, "licenses_dialog")
    }

    binding.privacyPolicy.setOnClickListener {
      val context = requireContext()

      // Same pinned-handler flow as the website row; only the address differs.
      val uri = Uri.parse("https://www.product-site.example/privacy.html")
      val intent = Intent(Intent.ACTION_VIEW, uri)
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

      val packages = context.packageManager.queryIntentActivities(
          intent, PackageManager.MATCH_DEFAULT_ONLY
      )

      if (packages.isNotEmpty()) {
        intent.setPackage(packages[0].activityInfo.packageName)
      }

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

    binding.termsOfService.setOnClickListener {
      val context = requireContext()

      // Same pinned-handler flow as the website row; only the address differs.
      val uri = Uri.parse("https://www.product-site.example/tos.html")
      val intent = Intent(Intent.ACTION_VIEW, uri)
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

      val packages = context.packageManager.queryIntentActivities(
          intent, PackageManager.MATCH_DEFAULT_ONLY
      )

      if (packages.isNotEmpty()) {
        intent.setPackage(packages[0].activityInfo.packageName)
      }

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

    binding.facebook.setOnClickListener {
      val context = requireContext()

      // Same plain view-intent flow as the donation row, with its own address.
      val uri = Uri.parse("https://www.facebook.com/sampleproduct")
      val intent = Intent(Intent.ACTION_VIEW, uri)
      intent.data = uri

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

    binding.instagram.setOnClickListener {
      val context = requireContext()

      val uri = Uri.parse("https://www.instagram.com/sampleproducthq")
      val intent = Intent(Intent.ACTION_VIEW, uri)
      intent.data = uri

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

    binding.twitter.setOnClickListener {
      val context = requireContext()

      val uri = Uri.parse("https://twitter.com/sampleproduct")
      val intent = Intent(Intent.ACTION_VIEW, uri)
      intent.data = uri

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

    binding.reddit.setOnClickListener {
      val context = requireContext()

      val uri = Uri.parse("https://www.reddit.com/r/sampleproduct")
      val intent = Intent(Intent.ACTION_VIEW, uri)
      intent.data = uri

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

    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
