/*
 * A static initialiser fills this table once, giving DEFAULT through PARENT_DESC the values 1 to
 * 5. Each store sits in its own try block, so a constant missing at run time leaves its slot at 0,
 * which matches no case, and class loading still succeeds.
 */
package app.sync;

import com.prilera.model.type.SortByType;

// Maps SortByType ordinals to the case indices used by switches over them
public abstract class SortByMapping {
    public static final int[] $SwitchMap$com$prilera$model$type$SortByType;

    static {
        int[] mapping = new int[SortByType.values().length];
        try {
            mapping[SortByType.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SortByType.DATE_ASC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SortByType.DATE_DESC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SortByType.PARENT_ASC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SortByType.PARENT_DESC.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$prilera$model$type$SortByType = mapping;
    }
}
