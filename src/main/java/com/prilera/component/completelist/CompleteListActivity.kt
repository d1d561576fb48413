/*
 * Shows a confirmation dialog over a translucent theme, asking whether to complete a list that
 * still has pending tasks. The companion start method packs the list and an optional widget id
 * into an intent. onCreate reads the list back and builds the dialog around a radio group from an
 * inflated binding. It passes the binding, activity and list to the positive-button handler, while
 * separate handlers take the negative button and dismissal.
 */
package com.prilera.component.completelist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import ge.PopService
import io.dralatia.prilera.R
import com.prilera.model.XList
import app.ui.dialogs.Dialogs
import app.alarms.AlarmNotifier
import app.render.getTranslucentThemeStyle
import app.auth2.CompleteCancelBinding
import app.viewmodel.ListViewModel
import completelist.CompleteDismissHandler
import completelist.ConfirmCompleteHandler
import completelist.DismissHandler
import javax.inject.Inject

class CompleteListActivity : AppCompatActivity(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var store: PopService

    @Inject
    lateinit var tracker: AlarmNotifier

    private val viewModel: ListViewModel by viewModels { viewModelFactory }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before the window is created.
        setTheme(getTranslucentThemeStyle())
        super.onCreate(savedInstanceState)
        // The !! throws if the intent lacks a "list" extra; start always supplies one.
        val list = intent.getParcelableExtra<XList>("list")!!
        val pendingTasks = list.pendingTasks

        val binding = CompleteCancelBinding.inflate(layoutInflater)
        val builder = Dialogs.ConfirmDialog.Builder(this)
        val params = builder.params
        params.dismissListener = DismissHandler(this)
        params.view = binding.scope as RadioGroup
        params.icon = R.drawable.ic_duo_complete_24px
        // pendingTasks serves as both the plural quantity and the format argument, so a count of 3
        // selects the plural form for 3 and fills in the number.
        builder.setMessage(
            resources.getQuantityString(
                R.plurals.there_are_still_x_pending_tasks_in_this_list_are_you_sure_you_want_to_complete_it,
                pendingTasks,
                pendingTasks
            )
        )
        builder.setNegativeButton(R.string.dont_complete, CompleteDismissHandler(this))
        builder.setPositiveButton(
            R.string.complete,
            ConfirmCompleteHandler(binding, this, list)
        )
        builder.show(supportFragmentManager)
    }

    companion object {
        fun start(context: Context, list: XList, appWidgetId: Int?) {
            val intent = Intent(context, CompleteListActivity::class.java)
            // This flag is needed when the caller's context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("list", list)
            intent.putExtra("appWidgetId", appWidgetId)
            context.startActivity(intent)
        }
    }
}
