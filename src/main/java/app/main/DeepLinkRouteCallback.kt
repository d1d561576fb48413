package app.main

import android.net.Uri
import android.widget.Toast
import logging.Logger
import com.prilera.core.component.main.DeepLinkActivity
import com.prilera.welcome.presentation.ui.WelcomeActivity

/**
 * Result callback for deep link routing: type 0 handles a routed [Uri], any other type handles
 * the routing [Exception] and sends the user back to the welcome screen.
 */
class DeepLinkRouteCallback(val activity: DeepLinkActivity, val type: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (type) {
            0 -> {
                // Type 0 is paired with the routed Uri, which is null when the link carried none.
                val uri = value as Uri?
                Logger.d("$uri routed successfully")
                activity.finish()
                return Unit
            }
            else -> {
                val e = value as Exception
                Logger.e(e, "Error routing dynamic link")
                Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                // Finishing first keeps the failed deep link screen from staying behind the
                // welcome screen.
                activity.finish()
                WelcomeActivity.Companion.start(activity)
                return Unit
            }
        }
    }
}
