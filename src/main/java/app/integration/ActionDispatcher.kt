/*
 * Runs small dialog and settings actions as a one-argument function. Each instance captures a
 * target and a kind, and each invoke casts the target and the passed argument to the pair that
 * kind needs. Kinds 10, 17 and 19 dismiss an options dialog: 10 also finishes the list activity,
 * and 19 first opens this app's system settings page. The remaining kinds write one enum's name
 * into a column of the user row through a prepared statement. Every branch returns Unit, so the
 * result carries no data.
 */
package app.integration

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.sqlite.SQLiteConnection as SqlConnection
import app.dialogs.OptionsDialog as AppDialog
import com.prilera.core.component.completelist.CompleteListActivity
import com.prilera.model.type.DateFormatType
import com.prilera.model.type.SortByType
import com.prilera.model.type.ThemeType
import com.prilera.model.type.TimeFormatType
import com.prilera.model.type.ViewType
import java.time.DayOfWeek

/**
 * [ActionDispatcher] runs one of several small actions, selected by [kind],
 * against the captured [target] and the argument it is invoked with.
 */
class ActionDispatcher(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * For the dialog kinds arg is the dialog; for the update kinds it is an open SQLiteConnection.
     * A null target or arg fails its cast rather than being skipped.
     */
    override fun invoke(arg: Any?): Any? {
        // The kind selects the branch, and each branch casts target and arg to the types it needs.
        // A mismatched pair throws ClassCastException. The kinds nothing constructs stand in
        // ActionDispatcherLibrary, out of the build; every other kind reaches the last branch.
        return when (kind) {
            10 -> {
                val self = target as CompleteListActivity
                val dialog = arg as AppDialog
                dialog.dismiss()
                // Unlike kind 17, this also ends the list screen itself.
                self.finish()
                Unit
            }
            17 -> {
                // The search screen's cancel: the list stays open and nothing is selected there.
                val dialog = arg as AppDialog
                dialog.dismiss()
                Unit
            }
            19 -> {
                val self = target as Context
                val dialog = arg as AppDialog
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
                // Activity, since target may be any Context. The URI below aims the details screen
                // at this app: a package named a.b gives package:a.b.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(
                        Uri.fromParts("package", self.packageName, null)
                    )
                self.startActivity(intent)
                // The dialog closes only after startActivity returns; if the launch throws, the
                // dialog stays open.
                dialog.dismiss()
                Unit
            }
            23 -> {
                val theme = target as ThemeType
                // Stores the value in the single user row
                val statement = (arg as SqlConnection).prepare("UPDATE user SET user_theme = ? WHERE user_id = 1")
                try {
                    // name is the enum constant's declared name, so the column holds that text
                    // rather than an ordinal.
                    val value: String? = theme.name
                    if (value == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, value)
                    }
                    // step() runs the UPDATE once, and the finally closes the statement even when
                    // binding or stepping throws.
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            24 -> {
                val view = target as ViewType
                // Same prepare, bind, step and close sequence as kind 23, but writing the default
                // view column.
                val statement = (arg as SqlConnection).prepare("UPDATE user SET user_default_view = ? WHERE user_id = 1")
                try {
                    val value: String? = view.name
                    if (value == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, value)
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            25 -> {
                val type = target as DateFormatType
                // Same sequence, writing the date format column.
                val statement = (arg as SqlConnection).prepare("UPDATE user SET user_date_format = ? WHERE user_id = 1")
                try {
                    val value: String? = type.name
                    if (value == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, value)
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            26 -> {
                val type = target as SortByType
                // Same sequence, writing the today sort column.
                val statement = (arg as SqlConnection).prepare("UPDATE user SET user_today_sort_by = ? WHERE user_id = 1")
                try {
                    val value: String? = type.name
                    if (value == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, value)
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            27 -> {
                val day = target as DayOfWeek
                val statement =
                    (arg as SqlConnection).prepare("UPDATE user SET user_first_day_of_week = ? WHERE user_id = 1")
                try {
                    // DayOfWeek.MONDAY, for example, stores the text MONDAY.
                    val value: String? = day.name
                    if (value == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, value)
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            else -> {
                // A kind outside the list above lands here, so a wrong kind shows up as a failed
                // TimeFormatType cast rather than a silent no-op.
                val type = target as TimeFormatType
                val statement = (arg as SqlConnection).prepare("UPDATE user SET user_time_format = ? WHERE user_id = 1")
                try {
                    val value: String? = type.name
                    if (value == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, value)
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
        }
    }
}
