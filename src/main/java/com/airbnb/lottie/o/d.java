package com.airbnb.lottie.o;

/**
 * Keeps a running sum and count of a series of values.
 */
public class d {
  private float a;
  private int b;

  /**
   * Halving both keeps the ratio sum/count roughly unchanged.
   */
  public void a(float newValue) {
    a += newValue;
    b++;

    // Prevent overflow by halving both the sum and the count.
    if (b == Integer.MAX_VALUE) {
      a /= 2f;
      b /= 2;
    }
  }
}
