/*
 * Fills three ordinal-indexed tables once, when the class loads, for theme, date format and time
 * format. Each table maps a listed constant to a case number from 1, and unlisted constants read
 * 0.
 */
package app.datetime;

import com.prilera.model.type.DateFormatType;
import com.prilera.model.type.ThemeType;
import com.prilera.model.type.TimeFormatType;

public abstract class ThemeAndFormatSwitchMaps {
    public static final int[] $SwitchMap$com$prilera$model$type$ThemeType;
    public static final int[] $SwitchMap$com$prilera$model$type$DateFormatType;
    public static final int[] $SwitchMap$com$prilera$model$type$TimeFormatType;
    static {
        // LIGHT becomes 1 and DARK becomes 2. Any other ThemeType constant reads 0.
        $SwitchMap$com$prilera$model$type$ThemeType = new int[ThemeType.values().length];
        $SwitchMap$com$prilera$model$type$ThemeType[ThemeType.LIGHT.ordinal()] = 1;
        $SwitchMap$com$prilera$model$type$ThemeType[ThemeType.DARK.ordinal()] = 2;

        // Gives DD_MM_YYYY, MM_DD_YYYY and YYYY_MM_DD the values 1, 2 and 3, the same as the table
        // in FormatAndSizeSwitchMaps.
        $SwitchMap$com$prilera$model$type$DateFormatType = new int[DateFormatType.values().length];
        $SwitchMap$com$prilera$model$type$DateFormatType[DateFormatType.DD_MM_YYYY.ordinal()] = 1;
        $SwitchMap$com$prilera$model$type$DateFormatType[DateFormatType.MM_DD_YYYY.ordinal()] = 2;
        $SwitchMap$com$prilera$model$type$DateFormatType[DateFormatType.YYYY_MM_DD.ordinal()] = 3;

        // T12H maps to 1 and T24H maps to 2.
        $SwitchMap$com$prilera$model$type$TimeFormatType = new int[TimeFormatType.values().length];
        $SwitchMap$com$prilera$model$type$TimeFormatType[TimeFormatType.T12H.ordinal()] = 1;
        $SwitchMap$com$prilera$model$type$TimeFormatType[TimeFormatType.T24H.ordinal()] = 2;
    }
}
