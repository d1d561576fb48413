/*
 * Constant int arrays of differing lengths, from one element (attrSetK) to sixteen (attrSetJ),
 * grouped as named sets with no behaviour of their own.
 */
package resources.ids;

/**
 * Being abstract with only static members, the class is not instantiated itself; its fields are
 * read statically.
 */
public abstract class AttributeIds {
    /**
     * final pins only the array reference; the elements stay writable, and a write is seen by
     * every reader of the same array.
     */
    public static final int[] attrSetA = new int[]{2130968619, 2130968620};
    public static final int[] attrSetB = new int[]{2130968910, 2130968911, 2130968912, 2130968913};
    public static final int[] attrSetC = new int[]{2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847};
    public static final int[] attrSetD = new int[]{2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032};
    public static final int[] attrSetE = new int[]{2130969807, 2130970134, 2130970298};
    public static final int[] attrSetF = new int[]{2130969410, 2130969411, 2130969412, 2130969413, 2130969414};
    public static final int[] attrSetG = new int[]{2130969481, 2130969482, 2130969483};
    /**
     * attrSetH falls into two runs, 2130968871 to 2130968872 and 2130968889 to 2130968891, so its
     * values cannot be computed as first element plus index.
     */
    public static final int[] attrSetH = new int[]{2130968871, 2130968872, 2130968889, 2130968890, 2130968891};
    public static final int[] attrSetI = new int[]{2130970299, 2130970300, 2130970301, 2130970302, 2130970303, 2130970304, 2130970305, 2130970306, 2130970307, 2130970308, 2130970309, 2130970310};
    public static final int[] attrSetJ = new int[]{2130970011, 2130970012, 2130970013, 2130970014, 2130970015, 2130970016, 2130970017, 2130970018, 2130970019, 2130970020, 2130970021, 2130970022, 2130970023, 2130970024, 2130970025, 2130970026};
    public static final int[] attrSetK = new int[]{2130969944};
}
