/*
 * Maps ViewAsType ordinals to switch case numbers: LIST gives 1, BOARD gives 2, and every other
 * constant stays 0.
 */
package app.upcoming;

import com.prilera.model.type.ViewAsType;

public abstract class ViewAsTypeMap {
    public static final int[] $SwitchMap$com$prilera$model$type$ViewAsType;

    static {
        int[] ordinals = new int[ViewAsType.values().length];
        // A NoSuchFieldError leaves that slot at 0 instead of failing class initialization.
        try {
            ordinals[ViewAsType.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ViewAsType.BOARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$prilera$model$type$ViewAsType = ordinals;
    }
}
