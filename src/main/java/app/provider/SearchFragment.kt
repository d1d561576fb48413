/*
 * Shows search results in a recycler view whose adapter calls back into this fragment as its
 * AdapterListener. Only click, check, uncheck and longClick respond; the editing hooks throw and
 * the display flags keep the layout read-only. Check and uncheck wrap their work in a
 * DeleteItemLambda with a case index and pass it to showDialog, which runs a SyncCoroutine.
 * onCreateView inflates the binding and starts SearchTextLambda, which feeds typed text into
 * viewModel.query. The injected fields must be set before viewModel, onCreateView or any callback
 * is used.
 */
package app.provider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.integration.ActionDispatcher
import app.agenda.items.HeadingItem
import app.agenda.items.ListItem
import app.agenda.items.XListItem
import app.agenda.items.TaskItem
import app.dispatch2.TaggedHolder as AlertBuilder
import app.analytics.AuthAnalytics
import app.attachment.SyncCoroutine
import app.di.Injectable
import app.dialogs.AlertParams
import app.dispatch2.TaggedHolder
import org.greenrobot.eventbus.EventBus
import app.factory.MarginConfig
import app.home.PopService
import integration.DialogAction
import app.lists.ListOpenedEvent
import events.NavigateBackEvent
import app.selection.AdapterListener
import app.selection.BaseListAdapter
import app.session.SessionState
import app.startup.FragmentStartTask
import app.ui.binding.ConfirmDialogBinding
import app.ui.binding.EditableListBinding
import app.ui.listeners.ClickDispatcher
import util.isPaused
import com.prilera.R
import com.prilera.core.component.content.ContentAdapter
import com.prilera.model.type.ViewType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracking.logEvent

class SearchFragment : Fragment(), AdapterListener, Injectable {
    /**
     * The viewModels delegate reads this factory on first access to viewModel, so that access
     * throws until injection has run.
     */
    @Inject lateinit var factory: ViewModelProvider.Factory
    @Inject lateinit var currentState: SessionState
    @Inject lateinit var popService: PopService
    @Inject lateinit var analytics: AuthAnalytics
    @Inject lateinit var events: EventBus

    /**
     * This is non-null only between onCreateView and onDestroyView, and the !! reads here and in
     * SearchTextLambda depend on that window.
     */
    var binding: EditableListBinding? = null

    // --- Property Delegation ---
    val viewModel: SearchViewModel by viewModels<SearchViewModel> { factory }


    /**
     * The adapter is lazy because requireContext throws before the fragment is attached, so it is
     * built on first use in onCreateView. The adapter gets this fragment as its view, so its item
     * events come back to check, uncheck and click.
     */
    private val adapter: BaseListAdapter by lazy {
        ContentAdapter(
            context = requireContext(),
            view = this,
            callback = null,
            listener = null
        )
    }

    /**
     * launchWhenStarted holds the block until the lifecycle reaches STARTED and suspends it while
     * the lifecycle is below that.
     */
    init {
        // Started on the fragment's lifecycle scope at construction
        lifecycleScope.launchWhenStarted(FragmentStartTask(this, null, 18))
    }

    /**
     * The adapter must never reach these editing hooks, because each one throws
     * UnsupportedOperationException.
     */
    override fun add(item: ListItem) {
        throw UnsupportedOperationException("add() is not supported")
    }

    override fun addToToday(item: ListItem) {
        throw UnsupportedOperationException("addToToday() is not supported")
    }

    override fun canAdd(item: HeadingItem): Boolean {
        throw UnsupportedOperationException("canAdd() is not supported")
    }

    override fun canAddToToday(item: HeadingItem): Boolean {
        throw UnsupportedOperationException("canAddToToday() is not supported")
    }

    override fun check(item: ListItem) {
        when (item) {
            is TaskItem -> {
                // Case 0 plays the pop, waits 350 ms and marks the task completed. Undo runs
                // SearchFragmentLambda case 2, which falls to that class's else branch: it posts
                // the reset event and switches to the logbook view.
                showDialog(
                    block = DeleteItemLambda(this, item, 0),
                    message = getString(R.string.task_updated),
                    toast = getString(R.string.undo_action),
                    undoBlock = SearchFragmentLambda(this, 2)
                )
            }
            is XListItem -> {
                val pendingTasks = item.list.pendingTasks
                // A list that still has open tasks needs confirmation first. For example,
                // pendingTasks = 3 gives the plural title for 3, while 0 skips straight to
                // completion.
                if (pendingTasks > 0) {
                    val dBinding = ConfirmDialogBinding.inflate(layoutInflater)
                    val builder = AlertBuilder(requireContext(), 5)

                    (builder.params as AlertParams).apply {
                        // Cancelling and the negative button both go through
                        // ActionDispatcher(this, 17), so dismissing the dialog either way takes
                        // the same path.
                        cancelListener = android.content.DialogInterface.OnCancelListener { ActionDispatcher(this@SearchFragment, 17)(it) }
                        iconId = R.drawable.ic_complete
                        view = dBinding.content
                    }
                    
                    builder.setTitle(resources.getQuantityString(
                        R.plurals.pending_tasks_title,
                        pendingTasks,
                        pendingTasks
                    ))

                    // The positive action gets the same dBinding whose content was set as the
                    // dialog view above.
                    builder.setPositiveAction(R.string.complete_action, DialogAction(dBinding, this, item, 6))

                    builder.setNegativeAction(R.string.cancel_action, ActionDispatcher(this, 17))
                    // The dialog is bound to the child fragment manager, which ties it to this
                    // fragment rather than the activity.
                    AlertBuilder.bindChoiceDialog(builder, childFragmentManager)
                } else {
                    // With no open tasks, case 1 completes the list and the message uses quantity
                    // 1. Undo case 3, like case 2, reaches SearchFragmentLambda's else branch.
                    showDialog(
                        DeleteItemLambda(this, item, 1),
                        resources.getQuantityString(R.plurals.lists_completed_count, 1, 1),
                        getString(R.string.undo_action),
                        SearchFragmentLambda(this, 3)
                    )
                }
            }
            else -> {
                // Only TaskItem and XListItem are handled. Any other item throws.
                throw IllegalArgumentException("Invalid selected type -> $item")
            }
        }
    }

    override fun click(item: ListItem) {
        // The reset event is posted before the type check, so an unsupported item still posts it
        // before throwing.
        postResetEvent()
        when (item) {
            is TaskItem -> {
                currentState.setTask(item.task)
            }
            is XListItem -> {
                currentState.setCurrentView(ViewType.TASKS, item.list)
                events.post(ListOpenedEvent())
            }
            else -> {
                throw IllegalArgumentException("Invalid selected type -> $item")
            }
        }
    }

    /**
     * These flags turn off swiping, selection, board mode and the today view, and turn on the
     * checkbox, date and parent display.
     */
    override val canSwipe: Boolean get() = false

    override val hasSelected: Boolean get() = false

    override fun isActivated(item: ListItem): Boolean = false

    override val isBoardMode: Boolean get() = false

    override val isForToday: Boolean get() = false

    override fun isSelected(item: ListItem): Boolean = false

    override val isShowCheckbox: Boolean get() = true

    override val isShowDate: Boolean get() = true

    override val isShowParent: Boolean get() = true

    override val isShowTimeOnly: Boolean get() = false

    /**
     * Returning false means long presses are not consumed.
     */
    override fun longClick(item: ListItem): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onCreateView can run more than once per instance while onDestroy runs once, so enter and
        // exit events need not pair up.
        analytics.logEvent("search_enter")

        binding = EditableListBinding.inflate(inflater, container, false)
        
        binding!!.marginConfig = MarginConfig(binding!!.root)

        binding!!.root.setOnClickListener(ClickDispatcher(this, 25))
        binding!!.rootLayout.clipToOutline = true

        binding!!.recyclerView.adapter = adapter

        // The view-lifecycle scope cancels text collection when the view is destroyed, which
        // happens before onDestroyView nulls the binding.
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch(Dispatchers.Main) {
            SearchTextLambda(this@SearchFragment).run(this)
        }

        return binding!!.root
    }

    override fun onDestroy() {
        analytics.logEvent("search_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun reorder(items: List<ListItem>) {
        throw UnsupportedOperationException("reorder() is not supported")
    }

    override fun swipe(item: ListItem, fromPosition: Int, toPosition: Int) {
        throw UnsupportedOperationException("swipe() is not supported")
    }

    /**
     * Unchecking never offers undo, so showDialog substitutes an empty block. Case 2 resumes an
     * unpaused task; case 3 updates a paused task and shows task_reset; case 4 runs a
     * ListDatabaseTask with 3 on Dispatchers.IO.
     */
    override fun uncheck(item: ListItem) {
        when (item) {
            is TaskItem -> {
                if (!item.task.isPaused()) {
                    showDialog(
                        block = DeleteItemLambda(this, item, 2)
                    )
                } else {
                    showDialog(
                        block = DeleteItemLambda(this, item, 3),
                        message = getString(R.string.task_reset)
                    )
                }
            }
            is XListItem -> {
                showDialog(
                    DeleteItemLambda(this, item, 4)
                )
            }
            else -> {
                throw IllegalArgumentException("Invalid selected type -> $item")
            }
        }
    }

    /**
     * Both click and SearchFragmentLambda's else branch send this event.
     */
    fun postResetEvent() {
        events.post(NavigateBackEvent())
    }

    fun showDialog(
        block: suspend () -> Unit,
        message: String? = null,
        toast: String? = null,
        undoBlock: (() -> Any)? = null
    ) {
        // This uses the fragment's lifecycleScope rather than the view's, so a pending action is
        // not cancelled by onDestroyView, only by the fragment's own destruction.
        val scope = lifecycleScope
        scope.launch { SyncCoroutine(1, message, toast, block, this@SearchFragment, undoBlock ?: {}).run(null) }
    }

    companion object
}
