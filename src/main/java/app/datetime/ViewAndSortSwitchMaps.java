/*
 * Fills two ordinal-indexed tables once, when the class loads, for view mode and sort order. Each
 * gives its listed constants case numbers counting up from 1, and unlisted constants read 0.
 */
package app.datetime;

import com.prilera.model.type.SortByType;
import com.prilera.model.type.ViewAsType;

public abstract class ViewAndSortSwitchMaps {
    public static final int[] $SwitchMap$com$prilera$model$type$ViewAsType;
    public static final int[] $SwitchMap$com$prilera$model$type$SortByType;
    static {
        $SwitchMap$com$prilera$model$type$ViewAsType = new int[ViewAsType.values().length];
        $SwitchMap$com$prilera$model$type$ViewAsType[ViewAsType.LIST.ordinal()] = 1;
        $SwitchMap$com$prilera$model$type$ViewAsType[ViewAsType.BOARD.ordinal()] = 2;

        // All three ascending orders come first (2 to 4) and their descending counterparts follow
        // (5 to 7). DEFAULT is 1, so DATE_ASC is 2 and DATE_DESC is 5.
        $SwitchMap$com$prilera$model$type$SortByType = new int[SortByType.values().length];
        $SwitchMap$com$prilera$model$type$SortByType[SortByType.DEFAULT.ordinal()] = 1;
        $SwitchMap$com$prilera$model$type$SortByType[SortByType.DATE_ASC.ordinal()] = 2;
        $SwitchMap$com$prilera$model$type$SortByType[SortByType.PARENT_ASC.ordinal()] = 3;
        $SwitchMap$com$prilera$model$type$SortByType[SortByType.NAME_ASC.ordinal()] = 4;
        $SwitchMap$com$prilera$model$type$SortByType[SortByType.DATE_DESC.ordinal()] = 5;
        $SwitchMap$com$prilera$model$type$SortByType[SortByType.PARENT_DESC.ordinal()] = 6;
        $SwitchMap$com$prilera$model$type$SortByType[SortByType.NAME_DESC.ordinal()] = 7;
    }
}
