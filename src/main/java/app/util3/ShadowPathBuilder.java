/*
 * Builds an outline and its shadow steps together: segments holds path operations that applyTo
 * replays, and operations holds draw steps. Positions and angles carry over between calls, so
 * reset starts a new outline.
 */
package app.util3;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class ShadowPathBuilder {

    public final ArrayList<PathOperation> segments = new ArrayList<>();
    public final ArrayList<DrawOperation> operations = new ArrayList<>();

    public float endAngle;
    public float radius;

    public float lastX;
    public float lastY;
    public float currentAngle;

    public ShadowPathBuilder() {
        reset(0, 270, 0);
    }

    public final void reset(float radius, float startAngle, float sweepAngle) {
        this.radius = radius;
        lastX = 0;
        lastY = radius;
        this.currentAngle = startAngle;
        // Wraps past 360: a start of 270 with a sweep of 180 gives 90.
        this.endAngle = (startAngle + sweepAngle) % 360;
        segments.clear();
        operations.clear();
    }

    public final void applyTo(Matrix matrix, Path path) {
        for (int i = 0, size = segments.size(); i < size; i++) {
            segments.get(i).transformPath(matrix, path);
        }
    }

    public final void lineTo(float x, float y) {
        LineSegment line = new LineSegment();
        line.x = x;
        line.y = y;
        segments.add(line);

        EdgeShadowOperation edgeShadowOperation = new EdgeShadowOperation(line, lastX, lastY);
        // Both values come from the same edge angle: an edge along +x has angle 0, so both are
        // 270.
        float startAngle = 270 + edgeShadowOperation.computeAngle();
        float sweepAngle = 270 + edgeShadowOperation.computeAngle();

        addArc(startAngle);
        operations.add(edgeShadowOperation);
        this.currentAngle = sweepAngle;
        lastX = x;
        lastY = y;
    }

    public final void addArc(float endAngle) {
        if (currentAngle == endAngle) {
            return;  // nothing to do
        }
        // The turn, folded into 0 to 360: from 270 to 0 it is 90; a turn over 180 adds no arc and
        // leaves currentAngle as it was.
        float sweep = (endAngle - currentAngle + 360) % 360;
        if (sweep > 180) {
            return;
        }

        // A zero-size box at the last point; since the sweep here is never negative,
        // ArcShadowOperation grows it by shadowRadius into a circle around that point.
        float left = lastX;
        float top = lastY;
        float right = lastX;
        float bottom = lastY;
        ArcPath arc = new ArcPath(left, top, right, bottom);
        arc.startAngle = this.currentAngle;
        arc.sweepAngle = sweep;
        ArcShadowOperation arcShadowOperation = new ArcShadowOperation(arc);
        // The arc goes only into operations, not into segments, so applyTo never replays it.
        operations.add(arcShadowOperation);
        this.currentAngle = endAngle;
    }
}
