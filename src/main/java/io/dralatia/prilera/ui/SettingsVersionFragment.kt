package io.dralatia.prilera.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import io.dralatia.prilera.R
import io.dralatia.prilera.databinding.SettingsVersionFragmentBinding

import java.time.LocalDate

@Keep
class SettingsVersionFragment : Fragment() {
    private lateinit var binding: SettingsVersionFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_version_fragment, container, false)
        // Reads versionName from the app's own package info. If the lookup throws
        // NameNotFoundException, the error is passed to j0.a.a.d.d and "1.0.0" is shown in its
        // place.
        binding.version.text = this.getString(R.string.v_x, requireContext().let {
            try {
                it.packageManager.getPackageInfo(it.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                j0.a.a.d.d(e, "Error while getting version")
                "1.0.0"
            }
        })
        // The year comes from the device's current date.
        binding.copyright.text = this.getString(R.string.copyright_x, LocalDate.now().year)
        return binding.root
    }

    companion object
}
