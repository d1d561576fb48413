/*
 * Fixed times of day used as defaults; morning and work start are both 08:00.
 */
package app.agenda.items

import java.time.LocalTime

object DefaultTimes {
    val morningTime = LocalTime.of(8, 0)
    val workStartTime = LocalTime.of(8, 0)
    val noonTime = LocalTime.of(12, 0)
    val eveningTime = LocalTime.of(17, 0)
    val nightTime = LocalTime.of(21, 0)
}
