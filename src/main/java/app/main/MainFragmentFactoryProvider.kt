package app.main

import com.prilera.core.component.main.MainFragment

class MainFragmentFactoryProvider(val fragment: MainFragment, val type: Int) : () -> Any {
    override fun invoke(): Any {
        when (type) {
            0 -> {
                val context = fragment.requireContext()
                // Lazily builds the shared component once, preferring the application context
                val component = synchronized(B4.b_2::class.java) {
                    // Checked inside the lock, so concurrent callers build the component at most
                    // once.
                    if (B4.b_2.a == null) {
                        val applicationContext = context.applicationContext
                        B4.b_2.a = B4.f_2(B4.e_2(applicationContext ?: context, 0))
                    }
                    B4.b_2.a
                }
                return component.a.zza() as B4.d_2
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
