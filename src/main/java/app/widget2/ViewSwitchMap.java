/*
 * Fills, at class load, a table mapping ViewType ordinals to case numbers: INBOX 1, TODAY 2,
 * UPCOMING 3, and every other constant 0. A constant missing at run time is skipped by catching
 * NoSuchFieldError.
 */
package app.widget2;

import com.prilera.model.type.ViewType;

// Enum ordinal table used by switch statements.
public abstract class ViewSwitchMap {
    public static final int[] $SwitchMap$com$prilera$model$type$ViewType;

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
    }
}
