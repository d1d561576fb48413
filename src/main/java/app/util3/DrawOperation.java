/*
 * Base for shadow steps that draw onto a Canvas given a transform, an r4.a_2 instance and a shadow
 * radius.
 */
package app.util3;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class DrawOperation {
    public static final Matrix scratchMatrix = new Matrix();

    public final Matrix matrix = new Matrix();

    public abstract void draw(Matrix transform, r4.a_2 drawer, int shadowRadius,
                       Canvas canvas);
}
