/*
 * Holds the counts of completed and canceled items for one date, which may be null.
 */
package app.agenda.items

import java.time.LocalDate

data class StatCompletionByDate(
    val completed: Int,
    val canceled: Int,
    val date: LocalDate?,
) {
    override fun toString(): String =
        "XStatCompletionByDateLog(completed=$completed, canceled=$canceled, date=$date)"
}
