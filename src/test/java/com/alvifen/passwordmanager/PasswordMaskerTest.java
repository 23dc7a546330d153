/*
 * Checks PasswordMasker's crack-time text and the four strength colours it derives from that
 * estimate; the base comes from the character classes in the sample password, and the length is
 * passed separately.
 */
package com.alvifen.passwordmanager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PasswordMaskerTest {
    private final PasswordMasker masker = new PasswordMasker(RuntimeEnvironment.getApplication());

    /**
     * The sample supplies only the character classes, while length sets the exponent; the fixed
     * prefix is stripped so the asserts compare just the duration.
     */
    private String crackTime(String password, int length) {
        return masker.estimateCrackTime(password, length).replace("Time to crack: ", "");
    }

    @Test
    public void crackTimeIsToldInTheLargestWholeUnit() {
        // Lowercase alone is base 26: 26^n / 10^9 seconds.
        assertEquals("less than a second", crackTime("abc", 3));
        assertEquals("8 seconds", crackTime("abc", 7));
        assertEquals("3 minutes", crackTime("abc", 8));
        assertEquals("1 hour", crackTime("abc", 9));
        assertEquals("1 day", crackTime("abc", 10));
        assertEquals("1 month", crackTime("abc", 11));
        assertEquals("3 years", crackTime("abc", 12));
        assertEquals("more than a hundred years", crackTime("abc", 14));
        // All four classes are base 72: 72^5 / 10^9 is one second.
        assertEquals("1 second", crackTime("aA1+", 5));
        // Digits and symbols alone are base 20: 20^9 / 10^9 is 512 seconds.
        assertEquals("8 minutes", crackTime("1+", 9));
    }

    @Test
    public void theDotsLightUpWithTheCrackTime() {
        // Each step up in time unit lights one more dot: 1 hour gives one red, 1 day two orange, 1
        // month three green, and 3 years all four green.
        String grey = "#616161";
        crackTime("abc", 9);
        assertArrayEquals(new String[]{"#D50000", grey, grey, grey}, masker.getStrengthColors());
        crackTime("abc", 10);
        assertArrayEquals(new String[]{"#FF5722", "#FF5722", grey, grey}, masker.getStrengthColors());
        crackTime("abc", 11);
        assertArrayEquals(new String[]{"#00C853", "#00C853", "#00C853", grey}, masker.getStrengthColors());
        crackTime("abc", 12);
        assertArrayEquals(new String[]{"#00C853", "#00C853", "#00C853", "#00C853"}, masker.getStrengthColors());
    }
}
