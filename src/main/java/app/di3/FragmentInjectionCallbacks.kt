/*
 * Injects fragments just before they attach, by finding the nearest InjectorHost and handing the
 * fragment to that host's injector. The search walks up parentFragment links, and the first parent
 * that is an InjectorHost wins. Once the top fragment is reached, the activity is tried, then its
 * application. If none is found, IllegalArgumentException is thrown, so every injected fragment
 * needs some host on that chain.
 */
package app.di3

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.di.Injectable
import app.injection.InjectorHost

class FragmentInjectionCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentPreAttached(
        fm: FragmentManager,
        f: Fragment,
        context: Context
    ) {
        // Only ContentFragment and Injectable instances are injected; any other fragment returns
        // without a lookup.
        if (f !is ContentFragment && f !is Injectable) return

        // Looks for the injector in the parent fragments, then in the activity and its application
        var current: Fragment? = f
        var injector: InjectorHost? = null
        while (injector == null && current != null) {
            val parent: Fragment? = current.parentFragment
            // At the top of the fragment tree, the loop always stops after this branch, because
            // current becomes null whether or not a host was found.
            if (parent == null) {
                val host: Activity? = f.activity
                if (host is InjectorHost) {
                    injector = host
                } else if (host!!.application is InjectorHost) {
                    injector = host.application as InjectorHost
                }
                current = null
            } else if (parent is InjectorHost) {
                injector = parent
            } else {
                current = parent
            }
        }
        if (injector == null) {
            throw IllegalArgumentException(
                "No injector was found for " + f.javaClass.canonicalName
            )
        }
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "An injector for " + f.javaClass.canonicalName + " was found in " + injector.javaClass.canonicalName)
        }
        injector.injector().inject(f)
    }

    companion object {
        private const val TAG = "dagger.android.support"
    }
}
