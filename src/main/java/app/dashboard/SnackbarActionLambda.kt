/*
 * Runs one of three suspend steps chosen by caseId. Cases 0 and 1 optionally refresh the
 * fragment's view model, await work, then, if a message is set, build a snackbar on the fragment's
 * binding root, adding a SnackbarActionListener when an action label is present; case 1 also
 * requires the ContentFragment to still be added. The secondary constructor sets caseId 2, which
 * reaches the else branch: it updates a shared IntRef, passes data to the receiver and, when the
 * flag is set, sends an h0.c_2 built from data to the store.
 */
package app.dashboard

import com.prilera.core.component.content.ContentFragment
import com.prilera.core.component.dashboard.DashboardFragment
import app.prilera.jobs.h0_2
import kotlin.jvm.internal.Ref
import ui.Snackbars

internal class SnackbarActionLambda(
   private val caseId: Int,
   private val target: Any?,
   private val work: (suspend () -> Unit)?,
   private val message: String?,
   private val actionLabel: String?,
   private val action: (() -> Unit)?,
   private val refresh: Boolean,
) {
  /**
   * These three fields are set only by the secondary constructor, so the !! reads in the else
   * branch depend on that constructor being used.
   */
  private var version: Ref.IntRef? = null
  private var store: h0.y_2<Any?>? = null
  private var data: Any? = null

  /** Write step: stores [data] through the receiving scope and, when [updateCache] is set, caches it. */
  constructor(version: Ref.IntRef, store: h0.y_2<Any?>, data: Any?, updateCache: Boolean) :
      this(2, null, null, null, null, null, updateCache) {
    this.version = version
    this.store = store
    this.data = data
  }

  public suspend operator fun invoke(receiver: Any?) {
    when (caseId) {
      0 -> {
        val fragment = target as DashboardFragment
        if (refresh) {
          fragment.vm.refresh()
        }
        // work must be non-null for cases 0 and 1; the snackbar is built only after it completes.
        work!!.invoke()
        val msg = message
        if (msg != null) {
          val anchor = fragment.binding.root
          val snackbar = Snackbars.make(anchor, msg)
          if (actionLabel != null) {
            // The trailing 0 tags the listener with the dashboard case; the content case passes 1.
            snackbar.g(actionLabel, SnackbarActionListener(snackbar, action, 0))
          }
          snackbar.h()
        }
      }
      1 -> {
        val fragment = target as ContentFragment
        if (refresh) {
          fragment.vm.refresh()
        }
        work!!.invoke()
        // The fragment may have been detached while the work was running
        if (fragment.isAdded) {
          val msg = message
          if (msg != null) {
            val anchor = fragment.binding.root
            val snackbar = Snackbars.make(anchor, msg)
            if (actionLabel != null) {
              snackbar.g(actionLabel, SnackbarActionListener(snackbar, action, 1))
            }
            snackbar.h()
          }
        }
      }
      else -> {
        val writeScope = receiver as h0_2
        val dataStore = store!!
        val newVersion = version!!
        // The IntRef is shared with whoever created this step, so the value written here is
        // visible to the caller after invoke returns.
        newVersion.element = dataStore.g().e()
        writeScope.a(data)
        if (refresh) {
          // The refresh flag here carries the constructor's updateCache; a null data contributes
          // hash 0.
          dataStore.h.u(h0.c_2(data?.hashCode() ?: 0, newVersion.element, data))
        }
      }
    }
  }
}
