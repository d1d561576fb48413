/*
 * Maps enum ordinals of SortByType and ViewAsType to fixed case numbers starting at 1, decoupling
 * case numbers from enum declaration order. Both tables are filled once, in the static
 * initializer.
 */
package app.home;

import com.prilera.model.type.SortByType;
import com.prilera.model.type.ViewAsType;

// Ordinal lookup tables for switches over SortByType and ViewAsType.
public abstract class SortAndViewSwitchMap {
    public static final int[] $SwitchMap$com$prilera$model$type$SortByType;
    public static final int[] $SwitchMap$com$prilera$model$type$ViewAsType;

    static {
        // Sized by the runtime enum length so every ordinal has a slot. Constants not listed map
        // to 0.
        int[] sortByMap = new int[SortByType.values().length];
        // If a named constant is absent at runtime, NoSuchFieldError is swallowed and its slot
        // stays 0, so class initialization still succeeds. For example, NAME_ASC maps to 6
        // whatever its ordinal.
        try {
            sortByMap[SortByType.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sortByMap[SortByType.DATE_ASC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sortByMap[SortByType.DATE_DESC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sortByMap[SortByType.PARENT_ASC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            sortByMap[SortByType.PARENT_DESC.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            sortByMap[SortByType.NAME_ASC.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            sortByMap[SortByType.NAME_DESC.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$prilera$model$type$SortByType = sortByMap;
        int[] viewAsMap = new int[ViewAsType.values().length];
        try {
            viewAsMap[ViewAsType.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            viewAsMap[ViewAsType.BOARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$prilera$model$type$ViewAsType = viewAsMap;
    }
}
