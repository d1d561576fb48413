/*
 * Routes clicks on the about-us settings rows to an external action chosen by the integer action
 * fixed at construction. Codes 0, 6 and 7 hand a web address to UrlOpener. Codes 1, 2, 8, 9 and
 * every other value build an ACTION_VIEW intent for a social page, and show a toast naming the
 * address when no app can open it. Code 3 resets the rate-us preferences and shows the rating
 * dialog, 4 shows the legal dialog, and 5 opens the store listing for this package. Each branch
 * reads the fragment's context or activity at click time, and requireContext and requireActivity
 * throw if the fragment is not attached.
 */
package com.prilera.core.component.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.prilera.R
import app.agenda.items.DateTimeFormats
import app.dialogs.LegalInfoDialog
import app.dialogs.RateUsDialog
import app.settings.PreferencesHelper
import app.settings.SettingsHelper
import app.links.UrlOpener

import java.time.LocalDate

/**
 * Each row needs its own instance, because action is fixed per listener. The v argument of onClick
 * is never read, so the same code runs whichever view is clicked.
 */
class AboutUsClickListener(val fragment: SettingsAboutUsFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                UrlOpener.open(fragment.requireContext(), "https://www.taskapp.example")
            }
            1 -> {
                val context = fragment.requireContext()
                val uri = Uri.parse("https://twitter.com/taskapp")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // resolveActivity returns null when no installed app can handle the intent.
                // Checking first avoids startActivity throwing ActivityNotFoundException and shows
                // a toast instead.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    // The format argument is the Uri itself, so the message names the address that
                    // could not be opened.
                    Toast.makeText(
                        context,
                        context.getString(R.string.message_install_browser, uri),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            2 -> {
                val context = fragment.requireContext()
                val uri = Uri.parse("https://www.reddit.com/r/taskapp")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Same resolve-then-toast pattern as the branch above, for a different page.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.message_install_browser, uri),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            3 -> {
                // Before the dialog is shown, today's date is stored as the last rate-us check and
                // the cancel count is reset to 0. This uses SettingsHelper.context rather than the
                // fragment's context, and apply writes to disk asynchronously.
                PreferencesHelper.getPreferences(SettingsHelper.context).edit()
                    .putString(
                        "pref_rate_us_last_date_checked",
                        DateTimeFormats.formatDate(LocalDate.now())
                    )
                    .putInt("pref_rate_us_canceled", 0)
                    .apply()
                // The cast throws ClassCastException if the hosting activity is not an
                // AppCompatActivity. The same holds for the casts in the legal-dialog and store
                // branches.
                RateUsDialog().show(
                    (fragment.requireActivity() as AppCompatActivity).supportFragmentManager,
                    "rate_us_dialog"
                )
            }
            4 -> {
                LegalInfoDialog().show(
                    (fragment.requireActivity() as AppCompatActivity).supportFragmentManager,
                    "licenses_dialog"
                )
            }
            5 -> {
                val activity = (fragment.requireActivity() as AppCompatActivity)
                try {
                    // The market scheme needs a store app to handle it. When none is installed,
                    // startActivity throws ActivityNotFoundException and the catch retries with
                    // the web address of the same listing.
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=${activity.packageName}")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=${activity.packageName}")
                        )
                    )
                }
            }
            6 -> {
                UrlOpener.open(fragment.requireContext(), "https://www.taskapp.example/privacy.html")
            }
            7 -> {
                UrlOpener.open(fragment.requireContext(), "https://www.taskapp.example/tos.html")
            }
            8 -> {
                val context = fragment.requireContext()
                val uri = Uri.parse("https://discord.gg/taskapp")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Same resolve check as the branches above.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.message_install_browser, uri),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            9 -> {
                val context = fragment.requireContext()
                val uri = Uri.parse("https://www.facebook.com/taskapp")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.message_install_browser, uri),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            else -> {
                // This branch catches every action not listed above, including negative values and
                // anything above 9.
                val context = fragment.requireContext()
                val uri = Uri.parse("https://www.instagram.com/taskapp.app")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.message_install_browser, uri),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
