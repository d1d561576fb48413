/*
 * Draws the shadow of one straight edge, from a start point to a LineSegment end, as a rectangle
 * filled with a linear gradient. The rectangle lies along the x axis, and the canvas is moved to
 * the start point and rotated to the edge's angle.
 */
package app.util3;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class EdgeShadowOperation extends DrawOperation {
    public final LineSegment endpoint;

    public final float startX;
    public final float startY;

    public EdgeShadowOperation(LineSegment endpoint, float startX, float startY) {
        this.endpoint = endpoint;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public final void draw(Matrix transform, r4.a_2 shadowDrawer,
              int shadowRadius, Canvas canvas) {
        // With start (0,0) and end (3,4) the length is 5.
        float length = (float) Math.hypot(endpoint.y - startY, endpoint.x - startX);
        RectF rectF = new RectF(0, 0, length, 0);
        Matrix matrix = this.matrix;
        matrix.set(transform);
        matrix.preTranslate(startX, startY);
        matrix.preRotate(computeAngle());

        rectF.bottom += (float) shadowRadius;
        // The band spans y from -shadowRadius to 0, so it sits on the negative-y side of the edge
        // in local space.
        rectF.offset(0, -shadowRadius);
        int[] colors = r4.a_2.i;
        colors[0] = shadowDrawer.f;
        colors[1] = shadowDrawer.e;
        colors[2] = shadowDrawer.d;
        Paint paint = shadowDrawer.c;

        paint.setShader(new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom,
                colors, r4.a_2.j, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rectF, paint);
        canvas.restore();
    }

    public final float computeAngle() { // in degrees
        // (3,4) from the origin gives about 53.13 degrees; atan stays within -90 to 90, so (-3,-4)
        // gives the same angle, a zero dx yields ±infinity and so ±90, and 0/0 yields NaN.
        double radians = Math.atan((endpoint.y - startY) / (endpoint.x - startX));
        return (float) Math.toDegrees(radians);
    }
}
