package app.styleable;

import com.prilera.R;

// Attribute id arrays used for styled attribute lookups.
public abstract class StyleableIds {
    /**
     * Each array keeps the order of its styleable, and attributes are read back by position, so inserting
     * an id shifts every later index.
     */
    public static final int[] attrsMain = { 16842960, R.attr.destination, R.attr.enterAnim, R.attr.exitAnim, R.attr.launchSingleTop, R.attr.popEnterAnim, R.attr.popExitAnim, R.attr.popUpTo, R.attr.popUpToInclusive, R.attr.popUpToSaveState, R.attr.restoreState };
    public static final int[] attrsList = { 16842755, 16843245, R.attr.argType, R.attr.nullable };
    public static final int[] attrsSearch = { 16844014, R.attr.action, R.attr.mimeType, R.attr.uri };
    public static final int[] attrsBadge = { R.attr.startDestination };
    public static final int[] attrsText = { 16842753, 16842960, R.attr.route };
}
