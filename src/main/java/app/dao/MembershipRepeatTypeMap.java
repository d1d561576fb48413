/*
 * Maps each MembershipRepeatType ordinal to a small case number (MONTHLY 1, YEARLY 2, BI_YEARLY 3)
 * so a switch can branch on an int; the table is filled once when the class loads.
 */
package app.dao;

import com.prilera.model.type.MembershipRepeatType;

public abstract class MembershipRepeatTypeMap {
    /**
     * Sized by values().length, so any constant not set below keeps 0 and matches no numbered
     * case.
     */
    public static final int[] $SwitchMap$com$prilera$model$type$MembershipRepeatType = new int[MembershipRepeatType.values().length];

    static {
        // Catching NoSuchFieldError means a constant missing from the enum at runtime leaves its
        // slot at 0 instead of failing class loading.
        try {
            $SwitchMap$com$prilera$model$type$MembershipRepeatType[MembershipRepeatType.MONTHLY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$prilera$model$type$MembershipRepeatType[MembershipRepeatType.YEARLY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$prilera$model$type$MembershipRepeatType[MembershipRepeatType.BI_YEARLY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
    }
}
