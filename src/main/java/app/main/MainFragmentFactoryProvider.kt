package app.main

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.prilera.core.component.main.MainFragment

class MainFragmentFactoryProvider(val fragment: MainFragment, val type: Int) : () -> Any {
    override fun invoke(): Any {
        when (type) {
            0 -> {
                val context = fragment.requireContext()
                // The app-update library builds its shared component once, preferring the
                // application context, and hands out its update manager.
                return AppUpdateManagerFactory.create(context)
            }
            1 -> return AuthStateCallback(fragment, 0)
            // Every type other than 0 and 1 returns the fragment's factory.
            2 -> return fragment.factory
            3 -> return fragment.factory
            4 -> return fragment.factory
            5 -> return fragment.factory
            else -> return fragment.factory
        }
    }
}
