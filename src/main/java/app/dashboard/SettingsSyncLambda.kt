package app.dashboard

import X0.i_2
import android.content.SharedPreferences
import com.prilera.core.component.content.ContentFragment
import com.prilera.core.component.dashboard.DashboardFragment
import com.prilera.core.component.settings.SettingsAccountFragment
import com.prilera.core.component.settings.SettingsDateAndTimeFragment
import com.prilera.core.component.settings.SettingsThemeAndUiFragment
import com.prilera.model.type.ViewType
import app.settings.SettingsHelper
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
import app.settings.PreferencesHelper
import user.UserFlowLambda
import user.UserRepositoryLambda

internal class SettingsSyncLambda(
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
      2 -> {
        val fragment = receiver as SettingsAccountFragment
        val repository = fragment.userVm.repository
        val source = BlockFlow(UserRepositoryLambda(repository, null, 1))
        val operator = UserFlowLambda(3, null, 4)
        // flowOn moves only the upstream source and operator to IO; the fragment collector still
        // runs in the caller's context.
        q_2(source, operator).flowOn(Dispatchers.IO).collect(FragmentFlowCollector(fragment, 6))
      }
      3 -> {
        val index = (receiver as SettingsDateAndTimeFragment).userVm
        val res = DayOfWeek.values()
        // The preference holds a DayOfWeek ordinal and defaults to the locale's first day, e.g. a
        // locale whose week starts on Sunday gives ordinal 6, SUNDAY.
        val firstDay = res[PreferencesHelper.getPreferences(SettingsHelper.context).getInt("pref_first_day_of_week", WeekFields.of(Locale.getDefault()).firstDayOfWeek
          .ordinal)]
        val repository = index.repository
        withContext(Dispatchers.IO, UserRepositoryLambda(4, null, repository, firstDay))
      }
      4 -> {
        val index = (receiver as SettingsThemeAndUiFragment).userVm
        val res = ViewType.values()
        // Any exception while reading the preference falls back to TODAY's ordinal.
        val position = try {
          val preferences = PreferencesHelper.getPreferences(SettingsHelper.context)
          preferences.getInt("pref_default_view", ViewType.TODAY.ordinal)
        } catch (ex: Exception) {
          ViewType.TODAY.ordinal
        }
        val defaultViewType = res[position]
        val repository = index.repository
        withContext(Dispatchers.IO, UserRepositoryLambda(3, null, repository, defaultViewType))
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
      else -> {
        return (receiver as h0.v_2).invoke()
      }
    }
    // Every case except the last returns Unit.
    return Unit
  }
}
