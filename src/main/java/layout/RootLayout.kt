package layout

import android.view.View

/** The root view of a content screen, handed to its layout as the `rootLayout` variable. */
class RootLayout(val root: View)
