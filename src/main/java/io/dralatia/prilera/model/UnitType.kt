/*
 * Time units offered, smallest first: minutes, hours and days.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class UnitType {
    MINUTES,
    HOURS,
    DAYS
}
