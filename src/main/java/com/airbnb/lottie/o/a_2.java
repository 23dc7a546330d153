package com.airbnb.lottie.o;

public class a_2 {

  /**
   * Converts an s-RGB component to a linear RGB component
   *
   * @param component A float value between 0 and 1 that expressed an s-RGB component
   * @return A linear RGB component
   */
  private static float a(float component) {
    // Piecewise sRGB decode: a linear segment below the 0.04045 threshold and a 2.4 power curve
    // above it.
    return component <= 0.04045f ? component / 12.92f : (float) Math.pow((component + 0.055f) / 1.055f, 2.4f);
  }

  /**
   * Converts a linear RGB component to an s-RGB component
   *
   * @param component A float value between 0 and 1 that expressed a linear RGB component
   * @return An s-RGB component
   */
  private static float b(float component) {
    // Inverse of the decode above. The 0.0031308 threshold is where the two pieces meet in linear
    // space.
    return component <= 0.0031308f ? component * 12.92f : (float) (1.055f * Math.pow(component, 1.0f / 2.4f) - 0.055f);
  }

  /**
   * Blends two colors together using linear interpolation in the linear colorspace.
   */
  public static int a(float ratio, int color1, int color2) {
    float color1Alpha = ((color1 >> 24) & 0xFF) / 255f;
    float color1Red = a(((color1 >> 16) & 0xFF) / 255f);
    float color1Green = a(((color1 >> 8) & 0xFF) / 255f);
    float color1Blue = a((color1 & 0xFF) / 255f);

    float color2Red = a(((color2 >> 16) & 0xFF) / 255f);
    float color2Green =a(((color2 >> 8) & 0xFF) / 255f);
    float color2Blue = a((color2 & 0xFF) / 255f);

    // Channels are mixed in linear light and then converted back, so ratio 0.5 between black and
    // white gives 188, not 128.
    float r = b(color1Red + ratio * (color2Red - color1Red)) * 255f;
    float g = b(color1Green + ratio * (color2Green - color1Green)) * 255f;
    float b = b(color1Blue + ratio * (color2Blue - color1Blue)) * 255f;

    // Alpha is mixed directly, without any gamma conversion.
    float a = (color1Alpha + ratio * (((color2 >> 24) & 0xFF) / 255f - color1Alpha)) * 255f;

    return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
  }
}
