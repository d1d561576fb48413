/*
 * Builds, at class load, two ordinal-to-case tables: one for ViewType (INBOX 1, TODAY 2, UPCOMING
 * 3) and one for WidgetType (VIEW 1, LIST 2). Every unlisted constant maps to 0.
 */
package app.widget2;

import com.prilera.model.type.ViewType;
import com.prilera.model.type.WidgetType;

// Enum ordinal tables used by switch statements.
public abstract class ViewWidgetSwitchMaps {
    public static final int[] $SwitchMap$com$prilera$model$type$ViewType;
    public static final int[] $SwitchMap$com$prilera$model$type$WidgetType;

    static {
        // Sizing from values().length makes every ordinal a valid index. Each try block lets one
        // absent constant be skipped without losing the others.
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
