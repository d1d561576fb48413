/*
 * Maps AlarmType ordinals to switch case numbers: LIST gives 1, TASK gives 2, and every other
 * constant stays 0.
 */
package app.worker;

import com.prilera.model.type.AlarmType;

public abstract class AlarmTypeMap {
    public static final int[] $SwitchMap$com$prilera$model$type$AlarmType;

    static {
        int[] ordinals = new int[AlarmType.values().length];
        // A NoSuchFieldError leaves that slot at 0 instead of failing class initialization.
        try {
            ordinals[AlarmType.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[AlarmType.TASK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$prilera$model$type$AlarmType = ordinals;
    }
}
