/*
 * One click listener class serves many views of the content list, switching on the action code
 * fixed at construction. Most codes delegate to the fragment (menus, sheet actions, the user menu
 * item), post a MenuClickEvent, enqueue a sync or launch a coroutine. Codes 7 to 11 each open a
 * fixed web address through an ACTION_VIEW intent. Many branches call requireContext, which throws
 * unless the fragment is attached when the click arrives.
 */
package com.prilera.core.component.content

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.prilera.R
import com.prilera.core.component.search.SearchActivity
import com.prilera.core.worker.SyncWorker
import event.MenuClickEvent
import kotlinx.coroutines.launch

/** Click listener that runs the fragment action selected by [action]. */
class ContentMenuClickListener(
    private val fragment: ContentListFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> fragment.showMenu()
            1 -> {
                // The selection is cleared before SearchActivity starts, so no items stay selected
                // behind the search screen.
                fragment.vm.clearSelection()
                val context = fragment.requireContext()
                context.startActivity(Intent(context, SearchActivity::class.java))
            }
            2 -> fragment.showUserMenu()
            3 -> fragment.onSheetActionClick(v)
            // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when the
            // fragment's lifecycle is destroyed; the suspend lambda receives the coroutine scope
            // as its argument.
            4 -> fragment.lifecycleScope.launch {
                ContentLaunchSuspendLambda(fragment, 11)(this)
            }
            5 -> fragment.showMenu(true)
            6 -> SyncWorker.enqueue(fragment.requireContext())
            7 -> {
                val context = fragment.requireContext()
                val uri = Uri.parse("https://discord.gg/exampleapp")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // resolveActivity returns null when no installed app can handle the view intent.
                // Checking first means startActivity is only called when a handler exists;
                // otherwise a long toast shows the address. Codes 8 to 11 repeat this pattern with
                // their own addresses.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Toast.makeText(context, context.getString(R.string.no_app_available_to_open_url_x, uri), Toast.LENGTH_LONG).show()
                }
            }
            8 -> {
                val context = fragment.requireContext()
                val uri = Uri.parse("https://www.facebook.com/exampleapp")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Toast.makeText(context, context.getString(R.string.no_app_available_to_open_url_x, uri), Toast.LENGTH_LONG).show()
                }
            }
            9 -> {
                val context = fragment.requireContext()
                val uri = Uri.parse("https://www.instagram.com/exampleapp")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Toast.makeText(context, context.getString(R.string.no_app_available_to_open_url_x, uri), Toast.LENGTH_LONG).show()
                }
            }
            10 -> {
                val context = fragment.requireContext()
                val uri = Uri.parse("https://twitter.com/exampleapp")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Toast.makeText(context, context.getString(R.string.no_app_available_to_open_url_x, uri), Toast.LENGTH_LONG).show()
                }
            }
            11 -> {
                val context = fragment.requireContext()
                val uri = Uri.parse("https://www.reddit.com/r/exampleapp")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Toast.makeText(context, context.getString(R.string.no_app_available_to_open_url_x, uri), Toast.LENGTH_LONG).show()
                }
            }
            12 -> fragment.onUserMenuItemClick()
            // Code 13 and any unlisted code both post a MenuClickEvent through the fragment's
            // event bus.
            13 -> fragment.events.post(MenuClickEvent())
            else -> fragment.events.post(MenuClickEvent())
        }
    }
}
