/*
 * Pixel sizes for padding and spacing, each converted once from 20 dp when the class loads.
 */
package app.datetime;


public abstract class DimensionConstants {
    public static final int padding;
    public static final int spacing;
    static {
        padding = (int) IconRenderer.INSTANCE.dpToPx(20.0f);
        spacing = (int) IconRenderer.INSTANCE.dpToPx(20.0f);
    }
}
