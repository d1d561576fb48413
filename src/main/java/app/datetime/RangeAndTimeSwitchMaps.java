/*
 * Fills ordinal-indexed tables once, when the class loads, for flexible time, range type and day
 * of week. Each table gives its listed constants case numbers counting up from 1. Callers index a
 * table with ordinal() and branch on the result. Unlisted constants read 0.
 */
package app.datetime;

import org.dmfs.rfc5545.Weekday;

import com.prilera.model.type.FlexibleTimeType;
import com.prilera.model.type.RangeType;

import java.time.DayOfWeek;

public abstract class RangeAndTimeSwitchMaps {
    public static final int[] $SwitchMap$com$prilera$model$type$FlexibleTimeType;
    public static final int[] $SwitchMap$com$prilera$model$type$RangeType;
    public static final int[] $SwitchMap$calendar$Weekday;
    static {
        $SwitchMap$com$prilera$model$type$FlexibleTimeType = new int[FlexibleTimeType.values().length];
        $SwitchMap$com$prilera$model$type$FlexibleTimeType[FlexibleTimeType.MORNING.ordinal()] = 1;
        $SwitchMap$com$prilera$model$type$FlexibleTimeType[FlexibleTimeType.AFTERNOON.ordinal()] = 2;
        $SwitchMap$com$prilera$model$type$FlexibleTimeType[FlexibleTimeType.EVENING.ordinal()] = 3;
        $SwitchMap$com$prilera$model$type$FlexibleTimeType[FlexibleTimeType.NIGHT.ordinal()] = 4;

        // DAILY, WEEKLY and MONTHLY become 1, 2 and 3 respectively.
        $SwitchMap$com$prilera$model$type$RangeType = new int[RangeType.values().length];
        $SwitchMap$com$prilera$model$type$RangeType[RangeType.DAILY.ordinal()] = 1;
        $SwitchMap$com$prilera$model$type$RangeType[RangeType.WEEKLY.ordinal()] = 2;
        $SwitchMap$com$prilera$model$type$RangeType[RangeType.MONTHLY.ordinal()] = 3;

        // filled by ordinal but not kept in any field
        int[] weekdayMapping = new int[Weekday.values().length];
        // Positions 0 through 6 get 1 through 7, matching each Weekday ordinal plus one.
        weekdayMapping[0] = 1;
        weekdayMapping[1] = 2;
        weekdayMapping[2] = 3;
        weekdayMapping[3] = 4;
        weekdayMapping[4] = 5;
        weekdayMapping[5] = 6;
        weekdayMapping[6] = 7;

        // The table is indexed by java.time.DayOfWeek ordinals, which run MONDAY 0 to SUNDAY 6.
        // Each value is therefore the ordinal plus one, the same as the ISO day number: SUNDAY, at
        // ordinal 6, maps to 7.
        $SwitchMap$calendar$Weekday = new int[DayOfWeek.values().length];
        $SwitchMap$calendar$Weekday[DayOfWeek.MONDAY.ordinal()] = 1;
        $SwitchMap$calendar$Weekday[DayOfWeek.TUESDAY.ordinal()] = 2;
        $SwitchMap$calendar$Weekday[DayOfWeek.WEDNESDAY.ordinal()] = 3;
        $SwitchMap$calendar$Weekday[DayOfWeek.THURSDAY.ordinal()] = 4;
        $SwitchMap$calendar$Weekday[DayOfWeek.FRIDAY.ordinal()] = 5;
        $SwitchMap$calendar$Weekday[DayOfWeek.SATURDAY.ordinal()] = 6;
        $SwitchMap$calendar$Weekday[DayOfWeek.SUNDAY.ordinal()] = 7;
    }
}
