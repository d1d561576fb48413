package app.datetime;

import app.ui.BindingAdapters;

public abstract class DimensionConstants {
    public static final int padding;
    public static final int spacing;
    static {
        // Worked out once at class load and cast to int, which truncates.
        padding = (int) BindingAdapters.dpToPx(20.0f);
        spacing = (int) BindingAdapters.dpToPx(20.0f);
    }
}
