/*
 * Appends a half circle to an Android Path as two cubic Bezier segments, each approximating a
 * quarter circle, with the diameter running between the two points. Only cubicTo calls are added,
 * so the path's current point must already be startPoint.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

public class BezierPaths {

    // Appends a half circle from startPoint to endPoint, built from two cubic Bezier curves.
    public static void addSemicircle(PointF startPoint, PointF endPoint, Path path, boolean clockwise) {
        // The center is the diameter's midpoint and the radius is half its length; for example
        // (0,0) to (0,10) gives center (0,5), radius 5 and B about 2.76.
        PointF center = new PointF(startPoint.x + (endPoint.x - startPoint.x) / 2, startPoint.y + (endPoint.y - startPoint.y) / 2);
        float radius = (float) Math.sqrt(Math.pow(center.x - startPoint.x, 2) + Math.pow(center.y - startPoint.y, 2));
        // Control point distance for approximating a quarter circle with a cubic curve
        float B = radius * 0.55191505f;

        // Only an exactly vertical diameter takes this branch; any other, even a nearly vertical
        // one, uses the second branch.
        if (startPoint.x == endPoint.x) {

            boolean down = (endPoint.y - startPoint.y) > 0;
            int k;
            // k flips the bulge side with direction: going down with clockwise true, the arc
            // passes through (center.x + radius, center.y).
            if (down) {
                k = 1;
            } else {
                k = -1;
            }
            if (clockwise) {
                path.cubicTo(startPoint.x + k * B, startPoint.y, center.x + k * radius, center.y - k * B, center.x + k * radius, center.y);
                path.cubicTo(center.x + k * radius, center.y + k * B, endPoint.x + k * B, endPoint.y, endPoint.x, endPoint.y);
            } else {
                path.cubicTo(startPoint.x - k * B, startPoint.y, center.x - k * radius, center.y - k * B, center.x - k * radius, center.y);
                path.cubicTo(center.x - k * radius, center.y + k * B, endPoint.x - k * B, endPoint.y, endPoint.x, endPoint.y);
            }
        } else {

            // With k = 1 when moving right, the clockwise arc peaks at center.y - radius, above
            // the diameter in screen coordinates where y grows downward.
            boolean right = (endPoint.x - startPoint.x) > 0;
            int k;
            if (right) {
                k = 1;
            } else {
                k = -1;
            }

            if (clockwise) {
                path.cubicTo(startPoint.x, startPoint.y - k * B, center.x - k * B, center.y - k * radius, center.x, center.y - k * radius);
                path.cubicTo(center.x + k * B, center.y - k * radius, endPoint.x, endPoint.y - k * B, endPoint.x, endPoint.y);

            } else {
                path.cubicTo(startPoint.x, startPoint.y + k * B, center.x - k * B, center.y + k * radius, center.x, center.y + k * radius);
                path.cubicTo(center.x + k * B, center.y + k * radius, endPoint.x, endPoint.y + k * B, endPoint.x, endPoint.y);
            }
        }
    }
}
