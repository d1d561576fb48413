/*
 * Shows the tasks of one list, read from the "list" entry of the fragment arguments, and fills the
 * base fragment's hooks (title, sort, view mode, icon, permissions) from that list. List-level
 * actions (cancel, complete, delete, email, add to today) either run through execute right away or
 * first open a confirmation dialog whose positive button carries the work. onCreateView inflates
 * an extra fields view into the header and wires its clicks to the editor and the two date
 * pickers. updateUI refreshes that header and re-enables or dims the fields depending on
 * rd.h_2.W(list). Because fieldsBinding is lateinit, updateUI must not run before onCreateView has
 * assigned it.
 */
package com.prilera.component.tasks

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.annotation.Keep
import androidx.appcompat.app.a_2

import ce.n_2

import ch.q_2

import com.google.android.material.radiobutton.MaterialRadioButton
import com.prilera.component.content.y1_2
import com.prilera.component.listeditor.ListEditorActivity
import com.prilera.component.settings.f_2
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType

import hd.c0_2

import io.dralatia.prilera.R

import java.time.LocalDate

import oa.r_2

import od.b_2
import od.d_2
import od.h_2
import od.j_2
import od.m_2
import od.o_2
import od.p_2
import od.z_2

import og.k4_2
import og.l4_2

import qg.k_2

import r2.l_2

import tf.c_2

import wc.g_2

@Keep
class TasksFragment : y1_2() {

    /**
     * Assigned only in onCreateView; reading it earlier, for example from updateUI, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fieldsBinding: k4_2

    override val isShowParent: Boolean = false

    init {
        com.bumptech.glide.e_2.s(this).c(b_2(this, null))
        com.bumptech.glide.e_2.s(this).c(d_2(this, null))
    }

    /**
     * The run block executes once at construction and returns the delegate, so the view model is
     * resolved through that delegate rather than built here; vm below uses the same call shape
     * with its own numeric arguments.
     */
    val eventVm: c_2 by run {
        val factoryProducer = h_2(this, 7)
        val ownerProducer = f_2(this, 13)
        val owner = y8.b_2.P(3, a1.d_2(ownerProducer, 19))
        com.bumptech.glide.d_2.i(this, q_2.a(c_2::class.java), g_2(owner, 18), wc.h_2(owner, 18), factoryProducer)
    }

    override val vm: z_2 by run {
        val factoryProducer = h_2(this, 8)
        val ownerProducer = f_2(this, 14)
        val owner = y8.b_2.P(3, a1.d_2(ownerProducer, 20))
        com.bumptech.glide.d_2.i(this, q_2.a(z_2::class.java), g_2(owner, 19), wc.h_2(owner, 19), factoryProducer)
    }

    /**
     * Only these three sort orders are offered for a list.
     */
    override val sorts: Array<SortByType> = arrayOf(SortByType.DEFAULT, SortByType.DATE_ASC, SortByType.NAME_ASC)

    override val canSwitchView = true

    override val canSortItems = true

    override val canShowLoggedItems = true

    val doDatePickerView: if_.h_2 by k_2(h_2(this, 6))

    val deadlinePickerView: if_.h_2 by k_2(h_2(this, 5))

    /**
     * A getter with no backing field, so every property derived from list re-reads the arguments
     * bundle on each access and sees no later changes to that bundle's value.
     */
    val list: XList
        @Suppress("DEPRECATION")
        get() {
            val bundle = requireArguments()
            // On API 33 and above the helper is tried first; if it throws NullPointerException,
            // the error is logged and the deprecated key lookup is used instead.
            val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try {
                    androidx.activity.l_2.s(bundle) as Parcelable?
                } catch (e: NullPointerException) {
                    val logger = fj.b_2.a
                    logger.k()
                    logger.e(e, "Error extracting parcelable")
                    bundle.getParcelable<Parcelable>("list")
                }
            } else {
                bundle.getParcelable<Parcelable>("list")
            }
            // Throws NullPointerException when no "list" entry exists, and ClassCastException when
            // the entry is not an XList.
            return parcelable!! as XList
        }

    private fun showDeadlinePicker(anchor: View) {
        // All three openers call vm.d() before showing anything.
        vm.d()
        // The deadline picker is gated on db.q_2.a(5, currentUser); when that fails the host
        // activity, which must be an a_2 or the cast throws, goes to va.b_2.s instead.
        if (db.q_2.a(5, currentUser)) {
            if_.h_2.f(deadlinePickerView, list.deadline)
            deadlinePickerView.d(anchor, true)
        } else {
            va.b_2.s(requireActivity() as a_2)
        }
    }

    /**
     * Unlike the deadline picker, the do-date picker has no gate.
     */
    private fun showDoDatePicker(anchor: View) {
        vm.d()
        if_.h_2.f(doDatePickerView, list.doDate)
        doDatePickerView.d(anchor, true)
    }

    private fun showEditor() {
        vm.d()
        hd.a_2.a(ListEditorActivity.Companion, requireContext(), list, null, 4)
    }

    // Only date sorts take their date from the heading selected on the board
    override val currentDate: LocalDate?
        get() {
            // Only ordinals 1 and 2 reach the board lookup; for example, in BOARD view with
            // position 0 selected and a heading id other than "no-heading", that id goes to
            // ge.l_2.a. The checks guard only the -1 position and an empty board, not a position
            // past the end.
            when (sortBy.ordinal) {
                1, 2 -> {
                    if (viewAs == ViewAsType.BOARD && selectedBoardPosition != -1 && !board.isEmpty()) {
                        val section = board[selectedBoardPosition] as n_2?
                        if (section != null) {
                            val heading: XHeading = section.a
                            if (heading.id != "no-heading") {
                                return ge.l_2.a(heading.id)
                            }
                        }
                    }
                }
            }

            return null
        }

    override val sortBy: SortByType get() = list.sortBy

    override val title: String get() = list.name

    override val group: String get() = list.groupName

    /**
     * The non-null assertion throws if the drawable cannot be loaded.
     */
    override val icon: Drawable get() = c0.j_2.getDrawable(requireContext(), R.drawable.ic_list_24px)!!

    override val viewAs: ViewAsType get() = list.viewAs

    override val viewId: String get() = oc.h_2.b(ViewType.TASKS, list)

    override val viewItem: ce.f0_2 get() = ce.f0_2(ViewType.TASKS, list.id)

    /**
     * Headings, tasks and the editable header in updateUI all follow the same rd.h_2.W(list)
     * check.
     */
    override val canCreateHeadings: Boolean
        get() {
            return rd.h_2.W(list)
        }

    override val canCreateTasks: Boolean
        get() {
            return rd.h_2.W(list)
        }

    override val currentList: XList get() = list

    override fun isShowLoggedItemsActive(): Boolean = list.isShowLoggedItems

    override fun actionEdit() = showEditor()

    /**
     * With pending tasks, a dialog with radio options asks first and the first option starts
     * checked; with none, cancellation runs at once with a count of 1.
     */
    override fun actionCancel() {
        if (list.pendingTasks > 0) {
            val optionsBinding = r_2.f(layoutInflater)
            (optionsBinding.b as MaterialRadioButton).isChecked = true
            val dialog = l_2(requireContext(), 25)
            dialog.B(optionsBinding.d as RadioGroup)
            dialog.t(R.drawable.ic_duo_cancel_24px)
            // The pending count is passed twice: once to pick the plural form and once as the
            // format argument, so 3 pending tasks selects the plural wording showing 3.
            dialog.v(
                resources.getQuantityString(
                    R.plurals.there_are_still_x_pending_tasks_in_this_list_are_you_sure_you_want_to_cancel_it,
                    list.pendingTasks,
                    list.pendingTasks
                )
            )
            dialog.w(R.string.dont_cancel, ed.e_2.x)
            dialog.x(R.string.cancel, j_2(optionsBinding, this, 0))
            l_2.C(dialog, childFragmentManager)
        } else {
            execute(
                od.k_2(this, null),
                resources.getQuantityString(R.plurals.x_lists_canceled, 1, 1),
                getString(R.string.show),
                h_2(this, 2)
            )
        }
    }

    /**
     * Mirrors actionCancel, except that no radio option is checked before the dialog opens.
     */
    override fun actionComplete() {
        if (list.pendingTasks > 0) {
            val optionsBinding = r_2.f(layoutInflater)
            val dialog = l_2(requireContext(), 25)
            dialog.B(optionsBinding.d as RadioGroup)
            dialog.t(R.drawable.ic_duo_complete_24px)
            dialog.v(
                resources.getQuantityString(
                    R.plurals.there_are_still_x_pending_tasks_in_this_list_are_you_sure_you_want_to_complete_it,
                    list.pendingTasks,
                    list.pendingTasks
                )
            )
            dialog.w(R.string.dont_complete, ed.e_2.y)
            dialog.x(R.string.complete, j_2(optionsBinding, this, 1))
            l_2.C(dialog, childFragmentManager)
        } else {
            execute(
                m_2(this, null),
                resources.getQuantityString(R.plurals.x_lists_completed, 1, 1),
                getString(R.string.show),
                h_2(this, 4)
            )
        }
    }

    /**
     * Deletion always asks first, whatever the pending count.
     */
    override fun actionDelete() {
        val dialog = l_2(requireContext(), 25)
        dialog.t(R.drawable.ic_duo_trash_24px)
        dialog.u(R.string.this_operation_cannot_be_undone_are_you_sure_you_want_to_delete_this_list)
        dialog.w(R.string.dont_delete, ed.e_2.z)
        dialog.x(R.string.delete, x0.q_2(this, 13))
        l_2.C(dialog, childFragmentManager)
    }

    override fun actionEmailTasks() {
        // activity is nullable, so the cast throws if the fragment is detached, and it throws as
        // well if the host is not an a_2.
        if (!db.q_2.a(2, currentUser)) {
            va.b_2.u(activity as a_2)
            return
        }

        va.b_2.q(activity as a_2, list.name, list.recipientId, currentUser)
    }

    override fun actionAddToToday() {
        execute(
            od.g_2(this, null),
            resources.getQuantityString(R.plurals.x_lists_added_to_today, 1, 1),
            getString(R.string.show),
            h_2(this, 0)
        )
    }

    override fun actionSortBy(sortBy: SortByType) {
        // Sort, view mode and logged-item actions each pass a different block object through the
        // same y8.b_2.O call.
        y8.b_2.O(com.bumptech.glide.e_2.s(this), null, 0, o_2(this, sortBy, null), 3)
    }

    override fun actionViewAs() {
        y8.b_2.O(com.bumptech.glide.e_2.s(this), null, 0, p_2(this, null), 3)
    }

    override fun actionViewLoggedItems() {
        y8.b_2.O(com.bumptech.glide.e_2.s(this), null, 0, od.q_2(this, null), 3)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Paired with "tasks_exit" in onDestroy.
        qc.b_2.b(analytics, "tasks_enter")
        val v = super.onCreateView(inflater, container, savedInstanceState)

        binding.o.z.setOnClickListener {
            showEditor()
        }

        binding.o.x.setOnClickListener {
            showEditor()
        }

        // The p view in the toolbar binding is hidden and q shows the list's icon; updateUI
        // refreshes that icon.
        binding.q.p.visibility = View.GONE
        binding.q.q.visibility = View.VISIBLE
        binding.q.q.setIbvIcon(list.icon)

        // Inflated without attaching to the container; it is attached under binding.o.p further
        // down.
        fieldsBinding = androidx.databinding.e_2.I(inflater, R.layout.tasks_fragment_fields_view, container, false, null) as k4_2
        val fieldsBindingImpl = fieldsBinding as l4_2
        fieldsBindingImpl.s = c0_2(requireContext(), list, false, null)
        // This flag, u() and M() sequence repeats in updateUI; the two copies must stay in step so
        // the fields view is bound the same way.
        synchronized(fieldsBindingImpl) {
            fieldsBindingImpl.u = fieldsBindingImpl.u or 1L
        }
        fieldsBindingImpl.u()
        fieldsBindingImpl.M()

        fieldsBinding.r.setOnClickListener {
            showEditor()
        }

        fieldsBinding.q.setOnClickListener {
            showDoDatePicker(it)
        }

        fieldsBinding.p.setOnClickListener {
            showDeadlinePicker(it)
        }

        // updateUI dims this container to alpha 0.2 when the list fails the W check.
        binding.o.p.addView(fieldsBinding.e)

        return v
    }

    override fun onDestroy() {
        qc.b_2.b(analytics, "tasks_exit")
        super.onDestroy()
    }

    fun updateUI() {
        // Strike-through is added when either rd.h_2.S or rd.h_2.R holds; only when both are false
        // does the name render plain.
        binding.o.z.paintFlags = if (!rd.h_2.S(list) && !rd.h_2.R(list)) {
            Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG
        } else {
            Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
        }

        binding.o.z.text = list.name
        binding.q.q.setIbvIcon(list.icon)

        val fieldsBindingImpl = fieldsBinding as l4_2
        fieldsBindingImpl.s = c0_2(requireContext(), list, false, null)
        synchronized(fieldsBindingImpl) {
            fieldsBindingImpl.u = fieldsBindingImpl.u or 1L
        }
        fieldsBindingImpl.u()
        fieldsBindingImpl.M()
        // G() runs here but not in onCreateView.
        fieldsBinding.G()

        // Listeners are set or cleared on every call because updateUI can run repeatedly and the W
        // result can change between calls.
        if (rd.h_2.W(list)) {
            binding.o.p.alpha = 1f
            fieldsBinding.r.setOnClickListener {
                showEditor()
            }

            fieldsBinding.q.setOnClickListener {
                showDoDatePicker(it)
            }

            fieldsBinding.p.setOnClickListener {
                showDeadlinePicker(it)
            }
        } else {
            fieldsBinding.r.setOnClickListener(null)
            fieldsBinding.q.setOnClickListener(null)
            fieldsBinding.p.setOnClickListener(null)
            binding.o.p.alpha = 0.2f
        }

        // binding.o.s is shown only when the list passes the same W check.
        binding.o.s.visibility = if (rd.h_2.W(list)) View.VISIBLE else View.GONE
    }

    companion object
}
