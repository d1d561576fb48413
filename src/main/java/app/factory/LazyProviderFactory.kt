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
 * A single lambda whose behaviour is selected by kind. The target is cast to the type that kind
 * expects, so a mismatch throws ClassCastException when the lambda is invoked, not when it is
 * built. Any kind above 28 is treated as a DatePickerFragment.
 */
class LazyProviderFactory(val target: Any?, val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> (target as NavBackStackEntry).savedStateHandle
            1 -> (target as NavHostFragment).navController
            2 -> NavDeepLink(target as String)
            3 -> (target as ViewModelFactoryHost).factory
            4 -> (target as ViewModelFactoryOwner).factory
            5 -> (target as ViewModelFactoryHolder).factory
            6 -> {
                val rootView = (target as ContainerHost).layoutInflater.inflate(2131558451, null, false)
                if (rootView == null) {
                    throw NullPointerException("rootView")
                }
                FragmentHolder(rootView as FragmentContainerView)
            }
            7 -> (target as Array<*>).iterator()
            9 -> {
                (target as Runnable).run()
                // Unit is returned so that every branch yields a value.
                Unit
            }
            10 -> (target as Callable<*>).call()
            14 -> {
                val rootView = (target as WidgetSettingsActivity).layoutInflater.inflate(2131558730, null, false)
                // missingId always holds the id currently being checked, so the error names the
                // first view that was not found.
                var missingId = 2131362060
                val widgetPreviewContainer = ViewBindings.findChildViewById<LinearLayout>(rootView, 2131362060)
                if (widgetPreviewContainer != null) {
                    missingId = 2131362286
                    val textView = ViewBindings.findChildViewById<AppCompatTextView>(rootView, 2131362286)
                    if (textView != null) {
                        val root = rootView as ConstraintLayout
                        missingId = 2131362976
                        if (ViewBindings.findChildViewById<View>(rootView, 2131362976) != null) {
                            missingId = 2131363248
                            if (ViewBindings.findChildViewById<FragmentContainerView>(rootView, 2131363248) != null) {
                                return TitleRowBinding(widgetPreviewContainer, textView, root)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " +
                        rootView.resources.getResourceName(missingId))
            }
            16 -> (target as NewTaskWidgetConfigFragment).factory
            17 -> (target as ViewItemsWidgetSettingsFragment).factory
            18 -> (target as ViewPickerFragment).factory
            // Each call returns a new random id, because nothing is cached here.
            19 -> UUID.randomUUID().toString()
            20 -> (target as CompleteListActivity).viewModelFactory
            21 -> FrameworkSQLiteOpenHelperFactory().create(target as SupportSQLiteOpenHelper.Configuration)
            22 -> target
            23 -> {
                // This throws NullPointerException when no fragment is attached at that container
                // id.
                val child = (target as SettingsHostFragment).childFragmentManager.findFragmentById(2131362657)!!
                listOf(child)
            }
            25 -> {
                val context = (target as SettingsMenuFragment).requireContext()
                // Each item's last id is chosen by layout direction, and the list order is fixed
                // as written.
                val rtl = context.isRtl
                val fromRes = PreferenceItem(2131231317, 2132029790, 2132029791, if (rtl) 2131362985 else 2131361927)
                val fromRes2 = PreferenceItem(2131231325, 2132029864, 2132029865, if (rtl) 2131362991 else 2131361932)
                val fromRes3 = PreferenceItem(2131231327, 2132029870, 2132029871, if (rtl) 2131362993 else 2131361934)
                val fromRes4 = PreferenceItem(2131231324, 2132029850, 2132029853, if (rtl) 2131362990 else 2131361931)
                val fromRes5 = PreferenceItem(2131231323, 2132029844, 2132029845, if (rtl) 2131362989 else 2131361930)
                val fromRes6 = PreferenceItem(2131231318, 2132029802, 2132029809, if (rtl) 2131362986 else 2131361928)
                val fromRes7 = PreferenceItem(2131231321, 2132029827, 2132029828, if (rtl) 2131362987 else 2131361929)
                val fromRes8 = PreferenceItem(2131231326, 2132029866, 2132029867, if (rtl) 2131362992 else 2131361933)
                val fromRes9 = PreferenceItem(2131231316, 2132029788, 2132029787, if (rtl) 2131362984 else 2131361926)
                listOf(
                    fromRes, fromRes2, fromRes3, fromRes4, fromRes5, fromRes6, fromRes7, fromRes8,
                    fromRes9
                )
            }

            26 -> (target as BaseSettingsFragment).factory

            27 -> (target as SettingsSubscriptionFragment).factory

            28 -> {
                val layoutInflater = (target as GetSubscribedActivity).layoutInflater
                DataBindingUtil.inflate<ConfettiBinding>(layoutInflater, 2131558531, null, false)
            }

            else -> (target as DatePickerFragment).viewModelFactory
        }
    }
}
