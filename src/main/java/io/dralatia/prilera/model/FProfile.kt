/*
 * Holds one user's account details and app preferences as an immutable value in which every
 * property has a default, so the class can be built with no arguments. The zone default is read
 * from the system zone each time an instance is built without one, and construction throws if
 * DateTimeUtils.zoneIdString returns null. The all-day, morning, afternoon and evening times are
 * stored as strings made by DateTimeUtils.timeString from the matching DefaultTimes values.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import app.core.util.datetime.DateTimeUtils
import app.core.util.datetime.DefaultTimes
import java.time.DayOfWeek
import java.time.ZoneId
import x.h.d.r.p
import x.h.d.r.r

/**
 * Keep stops code shrinking from removing or renaming this class and its members. Each of the
 * three boolean flags puts an annotation on its backing field that carries the property's name
 * without the is prefix.
 */
@p
@Keep
data class FProfile(
        val version: Int = 1,
        val uid: String = "",
        val type: Int = 1,
        val tokens: Map<String, String> = mapOf(),
        val name: String? = null,
        val email: String = "",
        val avatarUrl: String? = null,
        val storageAvailable: Long = 0,
        val storageUsed: Long = 0,
        val createdOn: String = "",
        val loggedOn: String = "",
        val myDaySortedBy: SortType = SortType.DATE,
        val tasksSortedBy: SortType = SortType.DATE,
        val collapsedSections: Map<String, Boolean> = mapOf(),
        @field:r("nagMeEnabled") val isNagMeEnabled: Boolean = false,
        @field:r("quickAddEnabled") val isQuickAddEnabled: Boolean = false,
        @field:r("smartSnoozeEnabled") val isSmartSnoozeEnabled: Boolean = false,
        val theme: ThemeType = ThemeType.LIGHT,
        val taskDensityStyle: TaskDensityStyleType = TaskDensityStyleType.DEFAULT,
        val zoneId: String = DateTimeUtils.zoneIdString(ZoneId.systemDefault())!!,
        val dateFormat: DateFormatType = DateFormatType.MM_DD_YYYY,
        val timeFormat: TimeFormatType = TimeFormatType.T12H,
        val firstDayOfWeek: DayOfWeek = DayOfWeek.SUNDAY,
        val allDayTime: String = DateTimeUtils.timeString(DefaultTimes.ALL_DAY),
        val morningTime: String = DateTimeUtils.timeString(DefaultTimes.MORNING),
        val eveningTime: String = DateTimeUtils.timeString(DefaultTimes.EVENING),
        val afternoonTime: String = DateTimeUtils.timeString(DefaultTimes.AFTERNOON)
)
