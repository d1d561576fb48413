/*
 * Holds the paints, colors and path used for shadow drawing. The static gradient arrays pair
 * colors with stop positions by index.
 */
package app.drawing;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowDrawer {
    /**
     * The color arrays start zero-filled, which is fully transparent, until filled elsewhere.
     */
    public static final int[] AMBIENT_COLORS = new int[3];
    public static final float[] AMBIENT_POSITIONS = {0.0f, 0.5f, 1.0f};
    public static final int[] SPOT_COLORS = new int[4];
    /**
     * The repeated 0.0 makes the first two spot colors share one stop, giving a hard edge at the
     * start.
     */
    public static final float[] SPOT_POSITIONS = {0.0f, 0.0f, 0.5f, 1.0f};
    public final Paint ambientPaint = new Paint();
    /**
     * Alpha 68 of 255 is about 27% opacity; the spot color uses 20 (about 8%) and the penumbra
     * color 0.
     */
    public int ambientColor = androidx.core.graphics.ColorUtils.setAlphaComponent(Color.BLACK, 68);
    public final Paint clearPaint;
    public final Paint fillPaint;
    public int penumbraColor = androidx.core.graphics.ColorUtils.setAlphaComponent(Color.BLACK, 0);
    public final Path path = new Path();
    public final Paint spotPaint = new Paint();
    public int spotColor = androidx.core.graphics.ColorUtils.setAlphaComponent(Color.BLACK, 20);

    public ShadowDrawer() {
        // The paint takes ambientColor only here, so later changes to the field do not reach
        // ambientPaint.
        this.ambientPaint.setColor(this.ambientColor);
        // The spot paint starts fully transparent.
        this.spotPaint.setColor(Color.TRANSPARENT);
        this.fillPaint = new Paint(Paint.DITHER_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        // Copied after the style is set, so clearPaint starts with FILL and the dither flag.
        this.clearPaint = new Paint(this.fillPaint);
    }
}
