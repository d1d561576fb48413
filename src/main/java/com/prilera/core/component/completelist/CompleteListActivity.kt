/*
 * Shows a confirmation dialog for completing the list passed in the launching intent under the
 * "list" extra, then closes itself. onCreate applies a translucent theme and reads the list. If
 * there is no list it finishes at once; otherwise it builds a dialog whose title counts the list's
 * pending tasks. Cancelling the dialog or choosing the cancel action just finishes. The complete
 * action runs viewModel.complete in the lifecycle scope and finishes only after it returns. The
 * view model is created lazily from the injected factory, so injection must fill viewModelFactory
 * before viewModel is first read.
 */
package com.prilera.core.component.completelist

import androidx.appcompat.app.AppCompatActivity
import app.alarms.AlarmNotifier
import app.dialogs.AlertParams
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import app.ui.binding.ConfirmDialogBinding
import com.prilera.R
import com.prilera.model.XList
import app.dispatch2.TaggedHolder
import app.wrapper.TaggedWrapper
import app.di3.ViewModelFactory
import injection.HasDispatchingInjector
import logging.Logger
import app.home.PopService
import app.settings.SettingsHelper
import app.list.ListContentViewModel
import javax.inject.Inject
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class CompleteListActivity : HasDispatchingInjector, AppCompatActivity() {

    @Inject
    override lateinit var dispatchingInjector: TaggedWrapper

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var popService: PopService

    @Inject
    lateinit var alarmNotifier: AlarmNotifier

    fun androidInjector(): TaggedWrapper = dispatchingInjector

    private val viewModel: ListContentViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to the window this activity
        // creates.
        setTheme(SettingsHelper.translucentThemeResId)
        super.onCreate(savedInstanceState)

        // Above the compared SDK level the class-checked overload is tried first; lower levels use
        // only the untyped lookup.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            try {
                intent.getParcelableExtra("list", XList::class.java)
            } catch (e: NullPointerException) {
                // Fall back to the untyped lookup if the typed one throws
                val tree = Logger.tree
                tree.prepare()
                tree.e(e, "Error extracting parcelable")
                intent.getParcelableExtra("list")
            }
        } else {
            intent.getParcelableExtra("list")
        }
        // A missing extra gives null here, while a parcelable of any other class makes this cast
        // throw.
        val list = parcelable as XList?
        if (list == null) {
            // With no list there is nothing to confirm, so the activity closes without showing a
            // dialog.
            finish()
        } else {
            val pendingTasks = list.pendingTasks

            val binding = ConfirmDialogBinding.inflate(layoutInflater)
            val builder = TaggedHolder(this, 5)
            val params = builder.params as AlertParams
            // Dismissing the dialog by cancelling also finishes the activity, so the translucent
            // screen does not stay open without its dialog.
            params.cancelListener = android.content.DialogInterface.OnCancelListener { finish() }
            params.customView = binding.layout
            params.iconResId = R.drawable.ic_complete
            // pendingTasks both selects the plural form and fills in the number, so 1 picks the
            // singular form and 3 picks the plural form showing 3.
            builder.setTitle(
                resources.getQuantityString(
                    R.plurals.pending_tasks_title,
                    pendingTasks,
                    pendingTasks
                )
            )
            // Although it is wired as the positive button, the cancel string only closes the
            // activity.
            builder.setPositiveAction(R.string.cancel_action) {
                finish()
            }
            builder.setNegativeAction(R.string.complete_action) {
                // lifecycleScope cancels this coroutine if the activity is destroyed, in which
                // case finish after complete is not reached.
                lifecycleScope.launch {
                    viewModel.complete(list)
                    finish()
                }
            }
            builder.bindChoiceDialog(supportFragmentManager)
        }
    }

    companion object
}
