/*
 * Turns a held target and an integer kind into a value each time it is invoked. Most kinds cast
 * the target to a screen or holder type and read a factory, navigation object or saved-state
 * handle from it. Others inflate a layout into a binding holder, run a Runnable or Callable,
 * create an SQLite open helper, make a random UUID string or build the settings menu entries.
 * Nothing is cached, so every call repeats its work. A target that does not fit the kind's type
 * fails with ClassCastException at call time, and any kind without its own branch is read as a
 * DatePickerFragment.
 */
package app.factory

import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.fragment.NavHostFragment
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.viewbinding.ViewBindings

import com.prilera.R
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsFragment
import com.prilera.core.appwidgets.viewitems.ViewPickerFragment
import com.prilera.core.component.completelist.CompleteListActivity
import com.prilera.core.component.getsubscribed.GetSubscribedActivity
import com.prilera.core.component.settings.BaseSettingsFragment
import com.prilera.core.component.settings.SettingsHostFragment
import com.prilera.core.component.settings.SettingsIntegrationsFragment
import com.prilera.core.component.settings.SettingsMenuFragment
import com.prilera.core.component.settings.SettingsSubscriptionFragment
import com.prilera.core.ui.picker.datepicker.DatePickerFragment

import component.ViewModelFactoryHolder
import component.ViewModelFactoryHost
import component.ViewModelFactoryOwner
import app.ui.binding.ConfettiBinding
import app.ui.binding.FragmentHolder
import app.ui.binding.TitleRowBinding
import base.SingleFragmentActivity as ContainerHost
import menu.PreferenceItem
import app.appwidget.newtask.NewTaskWidgetConfigFragment
import util.isRtl
import app.widget.WidgetSettingsActivity

import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Callable

/**
 * Both target and kind are fixed at construction, and the target is untyped, so only the kind
 * decides how it is cast and used.
 */
class LazyProviderFactory(val target: Any?, val kind: Int) : () -> Any? {

    /**
     * The result is whatever the matched branch yields; it can be null only where the branch's own
     * value is null, as with kind 22 on a null target or kind 10 on a callable that returns null.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (target as NavBackStackEntry).savedStateHandle
            1 -> (target as NavHostFragment).navController
            2 -> NavDeepLink(target as String)
            // Kinds 3, 4 and 5 each read a property named factory, but from three different holder
            // types, so the kind must match the target's actual class.
            3 -> (target as ViewModelFactoryHost).factory
            4 -> (target as ViewModelFactoryOwner).factory
            5 -> (target as ViewModelFactoryHolder).factory
            6 -> {
                // The layout is inflated with no parent and without attaching, so the new view is
                // not placed in any hierarchy here.
                val rootView = (target as ContainerHost).layoutInflater.inflate(R.layout.base_fragment_container, null, false)
                if (rootView == null) {
                    throw NullPointerException("rootView")
                }
                // The cast requires the layout's root element to be a FragmentContainerView; any
                // other root fails here with ClassCastException.
                FragmentHolder(rootView as FragmentContainerView)
            }
            // Yields the array's elements in index order; an empty array gives an iterator with no
            // elements.
            7 -> (target as Array<*>).iterator()
            9 -> {
                (target as Runnable).run()
                // Returning Unit gives the caller a non-null result even though running the
                // Runnable produces nothing.
                Unit
            }
            // Whatever call() throws goes straight to the caller, since nothing here catches it.
            10 -> (target as Callable<*>).call()
            14 -> {
                val rootView = (target as WidgetSettingsActivity).layoutInflater.inflate(R.layout.widget_settings_activity, null, false)
                // missingId always holds the ID of the view being checked, so the error names the
                // first missing one; for example, if widget_title is absent, the message names
                // widget_title, not the separator.
                var missingId = R.id.widget_preview_container
                val widgetPreviewContainer = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.widget_preview_container)
                if (widgetPreviewContainer != null) {
                    missingId = R.id.widget_title
                    val textView = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.widget_title)
                    if (textView != null) {
                        // The root is cast before the separator is checked, so a root that is not
                        // a ConstraintLayout throws ClassCastException rather than the
                        // missing-view error.
                        val root = rootView as ConstraintLayout
                        missingId = R.id.separator
                        // The separator and nav_host_fragment only have to exist; neither is
                        // passed into the binding.
                        if (ViewBindings.findChildViewById<View>(rootView, R.id.separator) != null) {
                            missingId = R.id.nav_host_fragment
                            if (ViewBindings.findChildViewById<FragmentContainerView>(rootView, R.id.nav_host_fragment) != null) {
                                return TitleRowBinding(widgetPreviewContainer, textView, root)
                            }
                        }
                    }
                }
                // getResourceName turns the numeric ID into its resource name for the message.
                throw NullPointerException("Missing required view with ID: " +
                        rootView.resources.getResourceName(missingId))
            }
            16 -> (target as NewTaskWidgetConfigFragment).factory
            17 -> (target as ViewItemsWidgetSettingsFragment).factory
            18 -> (target as ViewPickerFragment).factory
            // Each call makes a fresh random UUID, so two calls never return the same string.
            19 -> UUID.randomUUID().toString()
            20 -> (target as CompleteListActivity).viewModelFactory
            21 -> FrameworkSQLiteOpenHelperFactory().create(target as SupportSQLiteOpenHelper.Configuration)
            // Returns the target unchanged, whatever its type.
            22 -> target
            23 -> {
                // The !! throws NullPointerException when the child fragment manager holds no
                // fragment with this ID; otherwise the result is a one-element list.
                val child = (target as SettingsHostFragment).childFragmentManager.findFragmentById(2131362657)!!
                listOf(child)
            }
            25 -> {
                val context = (target as SettingsMenuFragment).requireContext()
                // The layout direction decides, for every entry below, whether the RTL or the
                // normal destination ID is used.
                val rtl = context.isRtl
                val fromRes = PreferenceItem(R.drawable.ic_settings_about, R.string.settings_about, R.string.settings_about_summary, if (rtl) R.id.about_fragment_rtl else R.id.about_fragment)
                val fromRes2 = PreferenceItem(R.drawable.ic_settings_support, R.string.settings_support, R.string.settings_support_summary, if (rtl) R.id.support_fragment_rtl else R.id.support_fragment)
                val fromRes3 = PreferenceItem(R.drawable.ic_settings_subscription, R.string.settings_subscription, R.string.settings_subscription_summary, if (rtl) R.id.subscription_fragment_rtl else R.id.subscription_fragment)
                val fromRes4 = PreferenceItem(R.drawable.ic_settings_productivity, R.string.settings_productivity, R.string.settings_productivity_summary, if (rtl) R.id.settings_productivity_fragment_rtl else R.id.settings_productivity_fragment)
                val fromRes5 = PreferenceItem(R.drawable.ic_settings_notifications, R.string.settings_notifications, R.string.settings_notifications_summary, if (rtl) R.id.settings_notifications_fragment_rtl else R.id.settings_notifications_fragment)
                val fromRes6 = PreferenceItem(R.drawable.ic_settings_date_time, R.string.settings_date_time, R.string.settings_date_time_summary, if (rtl) R.id.settings_date_and_time_fragment_rtl else R.id.settings_date_and_time_fragment)
                val fromRes7 = PreferenceItem(R.drawable.ic_settings_integrations, R.string.settings_integrations, R.string.settings_integrations_summary, if (rtl) R.id.settings_integrations_fragment_rtl else R.id.settings_integrations_fragment)
                val fromRes8 = PreferenceItem(R.drawable.ic_settings_theme, R.string.settings_theme, R.string.settings_theme_summary, if (rtl) R.id.settings_theme_and_ui_fragment_rtl else R.id.settings_theme_and_ui_fragment)
                val fromRes9 = PreferenceItem(R.drawable.ic_settings_account, R.string.settings_account, R.string.settings_account_summary, if (rtl) R.id.account_fragment_rtl else R.id.account_fragment)
                // The nine entries always come in this order: about, support, subscription,
                // productivity, notifications, date and time, integrations, theme, account.
                listOf(
                    fromRes, fromRes2, fromRes3, fromRes4, fromRes5, fromRes6, fromRes7, fromRes8,
                    fromRes9
                )
            }

            26 -> (target as BaseSettingsFragment).factory

            27 -> (target as SettingsSubscriptionFragment).factory

            28 -> {
                // The layout is inflated through data binding with no parent and without
                // attaching, and the result is typed as ConfettiBinding.
                val layoutInflater = (target as GetSubscribedActivity).layoutInflater
                DataBindingUtil.inflate<ConfettiBinding>(layoutInflater, R.layout.get_subscribed_activity, null, false)
            }

            else -> (target as DatePickerFragment).viewModelFactory
        }
    }
}
