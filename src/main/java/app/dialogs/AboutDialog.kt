/*
 * Builds a dialog that shows the app version, the device model, manufacturer and OS release, and
 * the screen size above an editor field. The dialog is created first so that the close button's
 * click listener can hold it. The close button starts disabled, and a text watcher on the editor
 * is given the same binding. The view model is created lazily through the injected factory.
 */
package app.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.viewModels
import extensions.focus
import app.ui.binding.EditorDialogBinding
import app.di3.EventSubscriber
import ui.showKeyboard
import app.viewmodel.SimpleViewModel
import app.di3.ViewModelFactory
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

class AboutDialog : AppCompatDialogFragment(), EventSubscriber {
    @Inject lateinit var viewModelFactory: ViewModelFactory

    /**
     * Resolved on first access through viewModelFactory, so the factory must be injected before
     * viewModel is read; otherwise the lateinit property throws.
     */
    val viewModel: SimpleViewModel by viewModels { viewModelFactory }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val binding = EditorDialogBinding.inflate(LayoutInflater.from(context))

        // Created before the listeners are attached, because the close button's listener below
        // receives this dialog instance.
        val dialog = MaterialAlertDialogBuilder(requireActivity()).setView(binding.getRoot()).create()

        // device details; only some of them are shown
        val release = Build.VERSION.RELEASE
        val codename = Build.VERSION.CODENAME
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val product = Build.PRODUCT
        val fingerprint = Build.FINGERPRINT
        val hardware = Build.HARDWARE
        val radioVersion = Build.getRadioVersion()
        val device = Build.DEVICE
        val board = Build.BOARD
        val display = Build.DISPLAY
        val brand = Build.BRAND
        val host = Build.HOST
        val time = Build.TIME
        val user = Build.USER
        val serial = Build.SERIAL
        val language = Locale.getDefault().language
        val densityDpi = context.resources.displayMetrics.densityDpi

        // Both points are filled from the default display's size, and only y of the first and x of
        // the second are used, so a 1080 by 2340 screen reads "1080 x 2340".
        val heightPoint = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay
            .getSize(heightPoint)
        val h = heightPoint.y
        val widthPoint = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay
            .getSize(widthPoint)
        val w = widthPoint.x

        // After logging, falls back to a fixed version string when the package manager cannot find
        // this app's own package.
        val version =
            try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e(e, "Error while getting version")
                "1.0.0"
            }
        binding.reported.text = version

        binding.h.text = model
        binding.h2.text = manufacturer
        binding.h3.text = release

        binding.code.text = "$w x $h"

        binding.editor.addTextChangedListener(ButtonStateWatcher(binding, 1))

        // Hidden and disabled before any input; the close listener receives the binding, this
        // fragment and the dialog.
        binding.includedBinding.progressBar.visibility = View.INVISIBLE
        binding.closeButton.isEnabled = false
        binding.closeButton.setOnClickListener(ActionClickListener(binding, this, dialog, 1))

        // Focus is set before the keyboard is requested, so typing goes into the editor.
        binding.editor.focus()
        context.showKeyboard(binding.editor)

        return dialog
    }
}
