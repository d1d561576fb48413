/*
 * Path segment that appends an arc, given by its bounding box and its angles in degrees, to a Path
 * whose coordinates are expressed through a transform.
 */
package app.util3;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcPath extends PathOperation {

    public static final RectF scratchRect = new RectF();
    public float startAngle;
    public float sweepAngle;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public ArcPath(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void transformPath(Matrix transform, Path path) {
        // Maps the path back through the inverse of transform, adds the arc in local space, then
        // applies transform again; the inverse is written into this.matrix.
        Matrix inverse = this.matrix;
        transform.invert(inverse);
        path.transform(inverse);
        RectF rectF = scratchRect;
        rectF.set(left, top, right, bottom);
        path.arcTo(rectF, startAngle, sweepAngle, false);
        path.transform(transform);
    }
}
