package com.prilera.core.component.settings

import app.widget2.ViewPickerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.prilera.R
import com.prilera.core.ui.component.recyclerview.RecyclerView

class SettingsMenuFragment : Fragment() {

    /**
     * Set in onCreateView. The destination listener in onStart relies on it already being set.
     */
    lateinit var adapter: ViewPickerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.f_settings_menu, container, false)
            ?: throw NullPointerException("rootView")
        // The inflated root must itself be the RecyclerView or this cast throws.
        val menuRecyclerView = rootView as RecyclerView
        adapter = ViewPickerAdapter(this,
            requireContext(),
            menuItems)
        menuRecyclerView.adapter = adapter
        return menuRecyclerView
    }

    override fun onStart() {
        super.onStart()

        // Rebinds every row whenever the navigation destination changes. The listener is added
        // again on each onStart.
        findNavController().addOnDestinationChangedListener { _, _, _ ->
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Built once on first use in onCreateView and kept for this fragment instance. List order is
     * the display order, and divider entries head the items after them.
     */
    private val menuItems by lazy {
        listOf(
            MenuItem(R.id.account_screen, {
                iconText {
                    icon { iconBrand(Icons.APP_LOGO) }
                    // The two leading spaces are part of the displayed text.
                    text { string("  Account") }
                }
            }),
            MenuItem(R.id.appearance_screen, { res(R.string.appearance) }),
            MenuItem(R.id.backup_screen, { res(R.string.backup_and_sync) }),
            MenuItem(R.id.organize_screen, { res(R.string.organize) }),
            MenuItem(R.id.smart_features_screen, { res(R.string.smart_features) }),
            divider { res(R.string.integrations) },
            MenuItem(R.id.google_assistant_screen, {
                iconText {
                    icon { iconBrand(Icons.GOOGLE_ASSISTANT) }
                    text { res(R.string.google_assistant) }
                }
            }),
            MenuItem(R.id.siri_assistant_screen, {
                iconText {
                    icon { iconBrand(Icons.SIRI) }
                    text { res(R.string.siri) }
                }
            }),
            MenuItem(R.id.task_list_widget_screen, { res(R.string.task_list_widget) }),
            divider { res(R.string.help) },
            MenuItem(R.id.privacy_screen, { res(R.string.data_and_privacy) }),
            MenuItem(R.id.show_intro, {
                iconText {
                    icon { iconRegular(Icons.HEADSET) }
                    text { res(R.string.language_dialog_help) }
                }
            }),
            MenuItem(R.id.about_screen, { res(R.string.about_us) }),
            divider { res(R.string.database) },
            MenuItem(R.id.backup_restore_screen, { res(R.string.backup_and_restore) }),
        )
    }
}
