package app.ui.binding

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

/**
 * The views of the options dialog, looked up and assigned one by one by [app.dialogs.OptionsDialog]
 * when it is built: three plan rows, the icon, four texts, the content frame and the scrolling
 * root.
 */
class OptionsDialogBinding {
    lateinit var primaryLayout: LinearLayout
    lateinit var image: AppCompatImageView
    lateinit var firstText: AppCompatTextView
    lateinit var secondText: AppCompatTextView
    lateinit var thirdText: AppCompatTextView
    lateinit var middleLayout: LinearLayout
    lateinit var secondaryLayout: LinearLayout
    lateinit var root: ScrollView
    lateinit var fourthText: AppCompatTextView
    lateinit var frame: FrameLayout
}
