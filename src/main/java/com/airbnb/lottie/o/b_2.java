package com.airbnb.lottie.o;

import android.graphics.PointF;

import org.json.JSONArray;
import org.json.JSONObject;

public class b_2 {

  /**
   * Null, Long and any other type give 0. A JSONArray gives its first element, or NaN if that is
   * absent.
   */
  public static float a(Object obj) {
    if (obj instanceof Float) {
      //noinspection ConstantConditions
      return (float) obj;
    } else if (obj instanceof Integer) {
      return (int) obj;
    } else if (obj instanceof Double) {
      return ((Double) obj).floatValue();
    } else if (obj instanceof JSONArray) {
      JSONArray array = (JSONArray) obj;
      return (float) array.optDouble(0);
    }
    return 0f;
  }

  public static PointF a(JSONArray json, float scale) {
    if (json.length() < 2) {
      throw new IllegalArgumentException("Unable to parse point for " + json);
    }
    // Needs at least two entries. Extra entries are ignored, and a non-numeric coordinate becomes
    // 1 before scaling.
    float x = (float) json.optDouble(0, 1);
    float y = (float) json.optDouble(1, 1);
    return new PointF(x * scale, y * scale);
  }

  public static PointF a(JSONObject json, float scale) {
    Object x = json.opt("x");
    Object y = json.opt("y");
    // A missing x or y becomes 0.
    float scaledX = b_2.a(x) * scale;
    float scaledY = b_2.a(y) * scale;
    return new PointF(scaledX, scaledY);
  }
}
