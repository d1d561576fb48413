/*
 * Draws the shadow of one ArcPath using a radial gradient shader set on a paint from r4.a_2 and on
 * arrays shared through it. A zero or positive sweep first builds a closed wedge in shadowDrawer.g
 * and grows the box by shadowRadius; a negative sweep keeps the box as it is and reverses the
 * colour order.
 */
package app.util3;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class ArcShadowOperation extends DrawOperation {

    public final ArcPath arc;

    public ArcShadowOperation(ArcPath arc) {
        this.arc = arc;
    }

    @Override
    public final void draw(Matrix transform, r4.a_2 shadowDrawer,
              int shadowRadius, Canvas canvas) {
        float arcStart = arc.startAngle;
        float arcAngle = arc.sweepAngle;
        RectF rectF = new RectF(arc.left, arc.top, arc.right, arc.bottom);

        Paint paint = shadowDrawer.b;
        boolean towardsShapeCenter = arcAngle < 0;
        int[] colors = r4.a_2.k;
        Path path = shadowDrawer.g;
        if (towardsShapeCenter) {
            colors[0] = 0;
            colors[1] = shadowDrawer.f;
            colors[2] = shadowDrawer.e;
            colors[3] = shadowDrawer.d;
        } else {
            path.rewind();
            path.moveTo(rectF.centerX(), rectF.centerY());
            path.arcTo(rectF, arcStart, arcAngle);
            path.close();
            float offset = -shadowRadius;
            rectF.inset(offset, offset);

            colors[0] = 0;
            colors[1] = shadowDrawer.d;
            colors[2] = shadowDrawer.e;
            colors[3] = shadowDrawer.f;
        }

        // Half the width becomes the gradient radius; a zero or negative width stops here, before
        // the shader or the canvas is touched.
        float radius = rectF.width() / 2f;
        if (radius <= 0f) {
            return;
        }
        // With shadowRadius 4 and radius 14, startRatio is 1 - 4/14, about 0.714, and midRatio is
        // halfway to 1, about 0.857; both overwrite entries of the shared stop array.
        float startRatio = 1f - (shadowRadius / radius);
        float midRatio = startRatio + ((1f - startRatio) / 2f);
        r4.a_2.l[1] = startRatio;
        r4.a_2.l[2] = midRatio;
        paint.setShader(new RadialGradient(rectF.centerX(), rectF.centerY(), radius, colors,
                r4.a_2.l, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(transform);
        // The gradient is circular, so the y axis is scaled by height over width to stretch it
        // across an oval box.
        canvas.scale(1, rectF.height() / (rectF.width()));

        if (!towardsShapeCenter) {
            // The wedge is clipped out of everything drawn later in this save block, both the
            // drawPath call and the arc.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, shadowDrawer.h);
        }
        canvas.drawArc(rectF, arcStart, arcAngle, true, paint);
        canvas.restore();
    }
}
