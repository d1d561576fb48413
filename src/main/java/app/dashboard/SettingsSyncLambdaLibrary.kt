package app.dashboard

import X0.i_2
import android.content.SharedPreferences
import com.prilera.core.component.content.ContentFragment
import com.prilera.core.component.dashboard.DashboardFragment
import com.prilera.core.component.settings.SettingsAccountFragment
import com.prilera.core.component.settings.SettingsDateAndTimeFragment
import com.prilera.core.component.settings.SettingsThemeAndUiFragment
import com.prilera.model.type.ViewType
import core.AppContext
import data.ViewTransaction
import db.RepositoryTransaction
import flows.BlockFlow
import flows.FragmentFlowCollector
import j9.q_2
import java.io.IOException
import java.time.DayOfWeek
import java.time.temporal.WeekFields
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import prefs.Preferences
import user.UserFlowLambda
import user.UserRepositoryLambda

/**
 * Cases that stood in SettingsSyncLambda and that nothing in the program starts: DataStore's
 * SharedPreferences migration clean-up (case 5, library code) and two repository transactions for
 * the dashboard and a content page (cases 0 and 1) whose transaction classes exist nowhere; the
 * dashboard and content screens do not start them. Kept here, out of the build, as the first commit
 * wrote them; SettingsSyncLambda keeps the settings cases.
 */
internal class SettingsSyncLambdaLibrary(
   private val caseId: Int,
   private val receiver: Any,
) {
  public suspend operator fun invoke(): Any? {
    when (caseId) {
      0 -> {
        val repository = (receiver as DashboardFragment).vm.service.repository
        i_2.n(repository.database, RepositoryTransaction(repository, 22))
      }
      1 -> {
        val fragment = receiver as ContentFragment
        val vm = fragment.vm
        val viewId = fragment.viewId
        val currentList = fragment.currentList
        val listId = currentList?.id
        val repository = vm.service.repository
        i_2.n(repository.database, ViewTransaction(repository, viewId, listId, 1))
      }
      5 -> {
        val it: k0.d_2 = receiver as k0.d_2
        val sharedPreferences = it.e.getValue() as SharedPreferences
        val editor = sharedPreferences.edit()
        val keysToMigrate = it.f
        // A null key list means every key is removed.
        if (keysToMigrate == null) {
          editor.clear()
        } else {
          for (key in keysToMigrate) {
            editor.remove(key)
          }
        }
        // commit is synchronous, so a failed write throws here before the file is deleted and
        // before the key list is cleared.
        val success = editor.commit()
        if (!success) {
          throw IOException("Unable to delete migrated keys from SharedPreferences.")
        }
        // Once nothing is left, the preferences file itself is deleted
        val keys = (it.e.getValue() as SharedPreferences).getAll()
        if (keys.isEmpty()) {
          val context = it.c
          // The file is deleted only when both the context and the name are known.
          if (context != null) {
            val databaseName = it.d
            if (databaseName != null) {
              k0.b_2.a(context, databaseName)
            }
          }
        }
        if (keysToMigrate != null) {
          keysToMigrate.clear()
        }
      }
    }
    return Unit
  }
}
