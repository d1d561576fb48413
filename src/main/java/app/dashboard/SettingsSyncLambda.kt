/*
 * Runs one of three settings-triggered repository actions chosen by caseId, or, for any other id,
 * calls the receiver as a zero-argument function and returns its result. Case 2 wraps a
 * UserActionCoroutine in a flow and sends its results to a ResultHandler bound to the account
 * fragment. Cases 3 and 4 read an int preference, turn it into an enum constant and pass it with
 * the user repository to UserActionCoroutine on the IO dispatcher. Each case casts receiver to a
 * specific fragment type, so a mismatched receiver throws ClassCastException.
 */
package app.dashboard

import com.prilera.core.component.settings.SettingsAccountFragment
import com.prilera.core.component.settings.SettingsDateAndTimeFragment
import com.prilera.core.component.settings.SettingsThemeAndUiFragment
import com.prilera.model.type.ViewType
import app.settings.SettingsHelper
import app.coroutine.ResultHandler
import app.sync.UserActionCoroutine
import java.time.DayOfWeek
import java.time.temporal.WeekFields
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import app.settings.PreferencesHelper

internal class SettingsSyncLambda(
   private val caseId: Int,
   private val receiver: Any,
) {
  public suspend operator fun invoke(): Any? {
    when (caseId) {
      2 -> {
        val fragment = receiver as SettingsAccountFragment
        val repository = fragment.userVm.repository
        val source = flow { UserActionCoroutine(1, null, repository).execute(this) }
        // flowOn moves only the upstream source to IO; the fragment collector still runs in the
        // caller's context.
        source.flowOn(Dispatchers.IO).collect(ResultHandler(fragment, 6))
      }
      3 -> {
        val userVm = (receiver as SettingsDateAndTimeFragment).userVm
        val days = DayOfWeek.values()
        // The stored int indexes DayOfWeek.values(), so it must be 0..6; the default is the
        // locale's first-day ordinal, e.g. SUNDAY (6) for Locale.US gives days[6] = SUNDAY.
        val firstDay = days[PreferencesHelper.getPreferences(SettingsHelper.context).getInt("pref_first_day_of_week", WeekFields.of(Locale.getDefault()).firstDayOfWeek
          .ordinal)]
        val repository = userVm.repository
        // withContext suspends until the action finishes on IO, so invoke returns only after the
        // first-day setting has been handed to the repository.
        withContext(Dispatchers.IO) { UserActionCoroutine(4, repository, firstDay).execute() }
      }
      4 -> {
        val userVm = (receiver as SettingsThemeAndUiFragment).userVm
        val viewTypes = ViewType.values()
        // Only the preference read is guarded; any exception there falls back to the TODAY
        // ordinal.
        val position = try {
          val preferences = PreferencesHelper.getPreferences(SettingsHelper.context)
          preferences.getInt("pref_default_view", ViewType.TODAY.ordinal)
        } catch (ex: Exception) {
          ViewType.TODAY.ordinal
        }
        // position is used directly as an index, so a stored value must be a valid ViewType
        // ordinal.
        val defaultViewType = viewTypes[position]
        val repository = userVm.repository
        withContext(Dispatchers.IO) { UserActionCoroutine(3, repository, defaultViewType).execute() }
      }
      else -> {
        // Any id other than 2, 3 or 4 delegates entirely to the receiver, whose result is returned
        // as is.
        return (receiver as () -> Any?).invoke()
      }
    }
    // The three settings cases produce no value of their own.
    return Unit
  }
}
