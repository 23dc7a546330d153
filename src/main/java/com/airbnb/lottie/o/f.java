package com.airbnb.lottie.o;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Build;
import android.provider.Settings;

import com.airbnb.lottie.animation.content.TrimPathContent;

import java.io.Closeable;

/**
 * A collection of path, matrix and version utility functions.
 */
public final class f {
  /**
   * Shared scratch objects, reused by every call instead of allocated each time. Calls overlapping
   * on two threads would share them.
   */
  private static final PathMeasure a = new PathMeasure();
  private static final Path b = new Path();
  private static final Path c = new Path();

  private static final float[] d_3 = new float[4];

  private static final float e_3 = (float) Math.sqrt(2);

  public static float a(Context context) {
    float animationScale;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      animationScale = Settings.Global.getFloat(context.getContentResolver(),
          Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
    } else {
      //noinspection deprecation
      animationScale = Settings.System.getFloat(context.getContentResolver(),
          Settings.System.ANIMATOR_DURATION_SCALE, 1f);
    }
    return animationScale;
  }

  /**
   * Maps the segment (0,0)-(√2,√2), whose length is 2, and halves its mapped length. Translation
   * cancels out, so a uniform scale of 3 gives 6 / 2 = 3.
   */
  public static float a(Matrix matrix) {
    d_3[0] = 0;
    d_3[1] = 0;
    d_3[2] = e_3;
    d_3[3] = e_3;
    matrix.mapPoints(d_3);
    return (float) Math.hypot(d_3[2] - d_3[0], d_3[3] - d_3[1]) / 2f;
  }

  /**
   * Zero components are skipped so they cannot zero the product, and float results beyond int
   * range saturate on the cast. Example: x=1, y=0, w=2, h=0 gives 527, then 32674.
   */
  public static int a(float x, float y, float w, float h) {
    int result = 17;
    if (x != 0) {
      result = (int) (31 * result * x);
    }
    if (y != 0) {
      result = (int) (31 * result * y);
    }
    if (w != 0) {
      result = (int) (31 * result * w);
    }
    if (h != 0) {
      result = (int) (31 * result * h);
    }
    return result;
  }

  /**
   * Control points are offsets from the start and end points. If either is null, or both have zero
   * length, a straight line is drawn.
   */
  public static Path a(PointF startPoint, PointF endPoint, PointF cp1, PointF cp2) {
    Path path = new Path();
    path.moveTo(startPoint.x, startPoint.y);
    if (cp1 != null && cp2 != null && (cp1.length() != 0 || cp2.length() != 0)) {
      path.cubicTo(startPoint.x + cp1.x, startPoint.y + cp1.y, endPoint.x + cp2.x,
          endPoint.y + cp2.y,
          endPoint.x, endPoint.y);
    } else {
      path.lineTo(endPoint.x, endPoint.y);
    }
    return path;
  }

  public static void a(Path path, float startValue, float endValue,
      float offsetValue) {
    // Every exit below calls com.airbnb.lottie.L.endSection with this same label, so keep them paired.
    com.airbnb.lottie.L.beginSection("applyTrimPathIfNeeded");
    a.setPath(path, false);
    float length = a.getLength();
    if (startValue == 1f && endValue == 0f) {
      com.airbnb.lottie.L.endSection("applyTrimPathIfNeeded");
      return;
    }
    // Paths shorter than 1, and trims covering almost the whole length, are left unchanged.
    if (length < 1f || Math.abs(endValue - startValue - 1) < 0.01) {
      com.airbnb.lottie.L.endSection("applyTrimPathIfNeeded");
      return;
    }
    float start = length * startValue;
    float end = length * endValue;
    float newStart = Math.min(start, end);
    float newEnd = Math.max(start, end);

    float offset = length * offsetValue;
    newStart += offset;
    newEnd += offset;

    // If the trim path has rotated around the path, we need to shift it back.
    if (newStart >= length && newEnd >= length) {
      newStart = e.a(newStart, length);
      newEnd = e.a(newEnd, length);
    }

    // Wraps the value into [0, length) with e.a, which truncates both values to int first.
    if (newStart < 0) {
      newStart = e.a(newStart, length);
    }
    if (newEnd < 0) {
      newEnd = e.a(newEnd, length);
    }

    // If the start and end are equals, return an empty path.
    if (newStart == newEnd) {
      path.reset();
      com.airbnb.lottie.L.endSection("applyTrimPathIfNeeded");
      return;
    }

    // A start after the end means the range crosses the path origin. A negative start marks the
    // wrapped part.
    if (newStart >= newEnd) {
      newStart -= length;
    }

    b.reset();
    a.getSegment(newStart, newEnd, b, true);

    // getSegment clamps to [0, length], so the wrapped part is added separately. For length 100
    // and range 50..120, this takes 50..100 plus 0..20.
    if (newEnd > length) {
      c.reset();
      a.getSegment(0, newEnd % length, c, true);
      b.addPath(c);
    } else if (newStart < 0) {
      c.reset();
      a.getSegment(length + newStart, length, c, true);
      b.addPath(c);
    }
    path.set(b);
    com.airbnb.lottie.L.endSection("applyTrimPathIfNeeded");
  }

  public static void a(Path path, TrimPathContent trimPath) {
    if (trimPath == null) {
      return;
    }
    // Start and end are divided by 100 and the offset by 360. Each value must be a Float, or the
    // cast throws.
    a(path, ((Float) trimPath.getStart().getValue()) / 100f, ((Float) trimPath.getEnd().getValue()) / 100f,
        ((Float) trimPath.getOffset().getValue()) / 360f);
  }

  /**
   * Null is ignored. Checked exceptions from close are swallowed, while RuntimeExceptions still
   * propagate.
   */
  public static void a(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (RuntimeException rethrown) {
      throw rethrown;
    } catch (Exception ignored) {
    }
  }

  /**
   * Compares getMajorVersion(), getMinorVersion() and getPatchVersion() against major, minor and patch in that order. The first field that
   * differs decides, and all equal returns true.
   */
  public static boolean a(com.airbnb.lottie.LottieComposition version, int major, int minor, int patch) {
    if (version.getMajorVersion() < major) {
      return false;
    }
    if (version.getMajorVersion() > major) {
      return true;
    }

    // Equal

    if (version.getMinorVersion() < minor) {
      return false;
    }
    if (version.getMinorVersion() > minor) {
      return true;
    }

    // Equal

    return version.getPatchVersion() >= patch;
  }
}
