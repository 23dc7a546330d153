package com.airbnb.lottie.o;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.content.ShapeData;

public class e {

  /**
   * Clamps into [min, max]. If min exceeds max, min is returned.
   */
  public static float a(float number, float min, float max) {
    return Math.max(min, Math.min(max, number));
  }

  /**
   * Floats are truncated toward zero first, so a(-1.5f, 10f) is computed as b(-1, 10) = 9.
   */
  public static int a(float x, float y) {
    return b((int) x, (int) y);
  }

  /**
   * Floor division: Java gives -3 for -7 / 2, and this corrects it to -4.
   */
  private static int a(int x, int y) {
    int r = x / y;
    // if the signs are different and modulo not zero, round down
    if ((x ^ y) < 0 && (r * y != x)) {
      r--;
    }
    return r;
  }

  public static double a(double a, double b, double t) {
    return a + t * (b - a);
  }

  /**
   * Floor modulo, taking the sign of y: b(-7, 2) = -7 - (-4 * 2) = 1.
   */
  public static int b(int x, int y) {
    return x - a(x, y) * y;
  }

  public static float b(float a, float b, float percentage) {
    return a + percentage * (b - a);
  }

  public static int a(int a, int b, float percentage) {
    return (int) (a + percentage * (b - a));
  }

  /**
   * Returns a new PointF where the x and y values are the sum of their respective parameters.
   */
  public static PointF a(PointF p1, PointF p2) {
    return new PointF(p1.x + p2.x, p1.y + p2.y);
  }

  /**
   * Converts a {@link ShapeData} to a {@link Path}.
   */
  public static void a(ShapeData shape, Path outPath) {
    // Any existing contents of outPath are discarded.
    outPath.reset();
    PointF initialPoint = shape.getInitialPoint();
    outPath.moveTo(initialPoint.x, initialPoint.y);
    PointF points = new PointF(initialPoint.x, initialPoint.y);
    for (int i = 0; i < shape.getCurves().size(); i++) {
      CubicCurveData curveData = shape.getCurves().get(i);
      PointF cp1 = curveData.getControlPoint1();
      PointF cp2 = curveData.getControlPoint2();
      PointF vertex = curveData.getVertex();
      // When the control points sit on the previous and current vertex, the curve is a straight
      // segment.
      if (cp1.equals(points) && cp2.equals(vertex)) {
        // Optimize lines
        outPath.lineTo(vertex.x, vertex.y);
      } else {
        outPath.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, vertex.x, vertex.y);
      }
      points.set(vertex.x, vertex.y);
    }
    if (shape.isClosed()) {
      outPath.close();
    }
  }

}
