package timeutil

import com.prilera.model.type.FlexibleTimeType
import java.time.LocalTime

/**
 * The time a flexible slot sorts at: morning, afternoon and evening take the given times; night
 * has none.
 */
fun FlexibleTimeType.toLocalTime(morning: LocalTime, afternoon: LocalTime, evening: LocalTime): LocalTime? =
    when (this) {
        FlexibleTimeType.MORNING -> morning
        FlexibleTimeType.AFTERNOON -> afternoon
        FlexibleTimeType.EVENING -> evening
        FlexibleTimeType.NIGHT -> null
    }
