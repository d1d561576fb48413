/*
 * Maps each MembershipRepeatType ordinal to a switch case number: MONTHLY to 1, YEARLY to 2 and
 * BI_YEARLY to 3, while any other constant's slot stays 0.
 */
package app.dao;

import com.prilera.model.type.MembershipRepeatType;

public abstract class MembershipRepeatMapping {

    public static final int[] $SwitchMap$com$prilera$model$type$MembershipRepeatType = new int[MembershipRepeatType.values().length];

    static {
        // Each entry is guarded on its own, so a constant missing at runtime leaves only its slot
        // at 0 instead of failing class initialization.
        try {
            $SwitchMap$com$prilera$model$type$MembershipRepeatType[MembershipRepeatType.MONTHLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$prilera$model$type$MembershipRepeatType[MembershipRepeatType.YEARLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$prilera$model$type$MembershipRepeatType[MembershipRepeatType.BI_YEARLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }

}
