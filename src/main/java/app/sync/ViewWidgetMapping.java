/*
 * Fills two tables once, at class load. ViewType INBOX, TODAY and UPCOMING map to 1, 2 and 3, and
 * WidgetType VIEW and LIST map to 1 and 2. Any other constant keeps the value 0, which matches no
 * case in a switch over these tables.
 */
package app.sync;

import com.prilera.model.type.ViewType;
import com.prilera.model.type.WidgetType;

// Maps ViewType and WidgetType ordinals to the case indices used by switches over them
public abstract class ViewWidgetMapping {
    public static final int[] $SwitchMap$com$prilera$model$type$ViewType;
    public static final int[] $SwitchMap$com$prilera$model$type$WidgetType;

    static {
        int[] viewMapping = new int[ViewType.values().length];
        try {
            viewMapping[ViewType.INBOX.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            viewMapping[ViewType.TODAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            viewMapping[ViewType.UPCOMING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$prilera$model$type$ViewType = viewMapping;
        // Each table is sized by its own enum's values() length, so every ordinal is a valid
        // index. A constant missing at run time only reaches its NoSuchFieldError catch.
        int[] widgetMapping = new int[WidgetType.values().length];
        try {
            widgetMapping[WidgetType.VIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            widgetMapping[WidgetType.LIST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$prilera$model$type$WidgetType = widgetMapping;
    }
}
