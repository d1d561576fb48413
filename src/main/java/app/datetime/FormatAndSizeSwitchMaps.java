/*
 * Builds five lookup tables once, when the class loads: date format, size, recurrence frequency,
 * repeat type and flexible time. Each table turns an enum constant's ordinal into a small case
 * number starting at 1. Callers index a table with constant.ordinal() and branch on the number
 * they get back. Any constant without a line here reads 0.
 */
package app.datetime;

import org.dmfs.rfc5545.recur.Freq;

import com.prilera.model.type.DateFormatType;
import com.prilera.model.type.FlexibleTimeType;
import com.prilera.model.type.RepeatType;
import com.prilera.model.type.SizeType;

public abstract class FormatAndSizeSwitchMaps {
    public static final int[] $SwitchMap$com$prilera$model$type$DateFormatType;
    public static final int[] $SwitchMap$com$prilera$model$type$SizeType;
    public static final int[] $SwitchMap$recurrence$RepeatUnit;
    public static final int[] $SwitchMap$com$prilera$model$type$RepeatType;
    public static final int[] $SwitchMap$com$prilera$model$type$FlexibleTimeType;
    static {
        // The length comes from values(), so every ordinal is a valid index. For example,
        // YYYY_MM_DD maps to 3 wherever it sits in its enum.
        $SwitchMap$com$prilera$model$type$DateFormatType = new int[DateFormatType.values().length];
        $SwitchMap$com$prilera$model$type$DateFormatType[DateFormatType.DD_MM_YYYY.ordinal()] = 1;
        $SwitchMap$com$prilera$model$type$DateFormatType[DateFormatType.MM_DD_YYYY.ordinal()] = 2;
        $SwitchMap$com$prilera$model$type$DateFormatType[DateFormatType.YYYY_MM_DD.ordinal()] = 3;

        $SwitchMap$com$prilera$model$type$SizeType = new int[SizeType.values().length];
        $SwitchMap$com$prilera$model$type$SizeType[SizeType.S12.ordinal()] = 1;
        $SwitchMap$com$prilera$model$type$SizeType[SizeType.S14.ordinal()] = 2;
        $SwitchMap$com$prilera$model$type$SizeType[SizeType.S20.ordinal()] = 3;
        $SwitchMap$com$prilera$model$type$SizeType[SizeType.S24.ordinal()] = 4;

        // Unlike the other tables, this one is filled by raw position rather than by named
        // constant. Freq ordinals 0 through 4 get 1 through 5, and any later Freq constants read
        // 0.
        $SwitchMap$recurrence$RepeatUnit = new int[Freq.values().length];
        $SwitchMap$recurrence$RepeatUnit[0] = 1;
        $SwitchMap$recurrence$RepeatUnit[1] = 2;
        $SwitchMap$recurrence$RepeatUnit[2] = 3;
        $SwitchMap$recurrence$RepeatUnit[3] = 4;
        $SwitchMap$recurrence$RepeatUnit[4] = 5;

        // Only two repeat types get numbers: PERIODICALLY is 1 and AFTER_COMPLETION is 2.
        $SwitchMap$com$prilera$model$type$RepeatType = new int[RepeatType.values().length];
        $SwitchMap$com$prilera$model$type$RepeatType[RepeatType.PERIODICALLY.ordinal()] = 1;
        $SwitchMap$com$prilera$model$type$RepeatType[RepeatType.AFTER_COMPLETION.ordinal()] = 2;

        // Uses the same numbering as the FlexibleTimeType table in RangeAndTimeSwitchMaps, MORNING
        // 1 through NIGHT 4.
        $SwitchMap$com$prilera$model$type$FlexibleTimeType = new int[FlexibleTimeType.values().length];
        $SwitchMap$com$prilera$model$type$FlexibleTimeType[FlexibleTimeType.MORNING.ordinal()] = 1;
        $SwitchMap$com$prilera$model$type$FlexibleTimeType[FlexibleTimeType.AFTERNOON.ordinal()] = 2;
        $SwitchMap$com$prilera$model$type$FlexibleTimeType[FlexibleTimeType.EVENING.ordinal()] = 3;
        $SwitchMap$com$prilera$model$type$FlexibleTimeType[FlexibleTimeType.NIGHT.ordinal()] = 4;
    }
}
