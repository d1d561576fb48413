/*
 * Creates, at class load, lookup tables that turn ViewType and WidgetType ordinals into switch
 * case numbers. In ViewType, INBOX, TODAY and UPCOMING map to 1, 2 and 3; in WidgetType, VIEW and
 * LIST map to 1 and 2. All remaining ordinals hold 0.
 */
package app.widget2;

import com.prilera.model.type.ViewType;
import com.prilera.model.type.WidgetType;

// Enum ordinal tables used by switch statements.
public abstract class WidgetSwitchMaps {
    public static final int[] $SwitchMap$com$prilera$model$type$ViewType;
    public static final int[] $SwitchMap$com$prilera$model$type$WidgetType;

    static {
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
        // The WidgetType table is filled independently of the ViewType one, so a constant that is
        // absent at run time affects only its own entry.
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
