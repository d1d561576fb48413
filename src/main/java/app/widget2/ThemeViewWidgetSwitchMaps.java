/*
 * Builds, once at class load, tables that map ThemeType, ViewType and WidgetType ordinals to small
 * case numbers for switch dispatch. Each table is sized to its enum's constant count, the listed
 * constants get 1, 2, 3 in order, and all others stay 0.
 */
package app.widget2;

import com.prilera.model.type.ThemeType;
import com.prilera.model.type.ViewType;
import com.prilera.model.type.WidgetType;

// Enum ordinal tables used by switch statements.
public abstract class ThemeViewWidgetSwitchMaps {
    public static final int[] $SwitchMap$com$prilera$model$type$ThemeType;
    public static final int[] $SwitchMap$com$prilera$model$type$ViewType;
    public static final int[] $SwitchMap$com$prilera$model$type$WidgetType;

    static {
        int[] themeTypes = new int[ThemeType.values().length];
        // A NoSuchFieldError, raised when the enum at run time lacks that constant, is swallowed
        // so that the entry stays 0 and the rest of the table is still filled.
        try {
            themeTypes[ThemeType.DARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$prilera$model$type$ThemeType = themeTypes;
        int[] viewTypes = new int[ViewType.values().length];
        try {
            viewTypes[ViewType.INBOX.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            viewTypes[ViewType.TODAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            viewTypes[ViewType.UPCOMING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$prilera$model$type$ViewType = viewTypes;
        int[] widgetTypes = new int[WidgetType.values().length];
        try {
            widgetTypes[WidgetType.VIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            widgetTypes[WidgetType.LIST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$prilera$model$type$WidgetType = widgetTypes;
    }
}
