package app.styleable;

// Attribute id arrays used for styled attribute lookups.
public abstract class StyleableIds {
    /**
     * Each array stays in ascending order, and attributes are read back by position, so inserting
     * an id shifts every later index.
     */
    public static final int[] attrsMain = { 16842960, 2130969182, 2130969250, 2130969263, 2130969496, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969931 };
    public static final int[] attrsList = { 16842755, 16843245, 2130968704, 2130969781 };
    public static final int[] attrsSearch = { 16844014, 2130968582, 2130969680, 2130970314 };
    public static final int[] attrsBadge = { 2130970044 };
    public static final int[] attrsText = { 16842753, 16842960, 2130969937 };
}
