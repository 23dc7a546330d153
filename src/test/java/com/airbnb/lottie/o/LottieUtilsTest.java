package com.airbnb.lottie.o;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.Closeable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The utilities on the values that their comments give. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LottieUtilsTest {

    @Test
    public void coloursBlendInLinearLight() {
        assertEquals(0xFFBCBCBC, a_2.a(0.5f, 0xFF000000, 0xFFFFFFFF));
        assertEquals(0x80000000, a_2.a(0.5f, 0x00000000, 0xFF000000) & 0xFF000000);
    }

    @Test
    public void jsonValuesBecomeFloatsAndPoints() throws Exception {
        assertEquals(0f, b_2.a(null), 0f);
        assertEquals(0f, b_2.a(5L), 0f);
        assertEquals(3f, b_2.a(3), 0f);
        assertEquals(2.5f, b_2.a(new JSONArray("[2.5, 7]")), 0f);
        assertTrue(Float.isNaN(b_2.a(new JSONArray("[]"))));
        assertEquals(new PointF(2f, 6f), b_2.a(new JSONArray("[1, 3, 9]"), 2f));
        assertEquals(new PointF(2f, 4f), b_2.a(new JSONArray("[\"x\", 2]"), 2f));
        assertThrows(IllegalArgumentException.class, () -> b_2.a(new JSONArray("[1]"), 1f));
        assertEquals(new PointF(0f, 8f), b_2.a(new JSONObject("{\"y\": 4.0}"), 2f));
    }

    @Test
    public void mathClampsAndWrapsAsFloorModulo() {
        assertEquals(3f, e.a(5f, 0f, 3f), 0f);
        assertEquals(5f, e.a(1f, 5f, 3f), 0f);
        assertEquals(1, e.b(-7, 2));
        assertEquals(9, e.a(-1.5f, 10f));
        assertEquals(15, e.a(10, 20, 0.5f));
        assertEquals(new PointF(4f, 6f), e.a(new PointF(1f, 2f), new PointF(3f, 4f)));
    }

    @Test
    public void pathsMatricesAndHashes() {
        Matrix matrix = new Matrix();
        matrix.setScale(3f, 3f);
        matrix.postTranslate(10f, 20f);
        assertEquals(3f, f.a(matrix), 0.001f);
        assertEquals(32674, f.a(1f, 0f, 2f, 0f));

        Path line = new Path();
        line.moveTo(0f, 0f);
        line.lineTo(100f, 0f);
        f.a(line, 0.5f, 1f, 0f);
        assertEquals(50f, new PathMeasure(line, false).getLength(), 0.01f);

        f.a((Closeable) null);
        assertThrows(IllegalStateException.class, () -> f.a((Closeable) () -> {
            throw new IllegalStateException();
        }));
    }
}
