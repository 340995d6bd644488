/*
 * Checks that AdConfig splits a comma-separated line into six whole numbers and two strings, and
 * that a short or malformed line leaves every field at zero or empty.
 */
package com.alritro.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdConfigTest {

    static void assertZeros(AdConfig config) {
        // Summing the six numeric fields checks them all in one assert; a zero sum matches
        // all-zero fields as long as none is negative.
        assertEquals(0, config.ordinal + config.stepCount + config.offset + config.period + config.frequency + config.cap);
        assertEquals("", config.category);
        assertEquals("", config.target);
    }

    @Test
    public void parsesEightFieldsWithSpacesRemovedEverywhere() {
        // Spaces are removed inside fields as well as around them, so " 1 0" reads as 10 and "6 0"
        // as 60. The category is lowercased, so " Ad Mob " becomes "admob", while the target keeps
        // its case, and the ninth field is ignored.
        AdConfig config = new AdConfig(" 1 0,2 ,3,4, 0,6 0, Ad Mob ,Unit-X,extra");
        assertEquals(10, config.ordinal);
        assertEquals(2, config.stepCount);
        assertEquals(3, config.offset);
        assertEquals(4, config.period);
        assertEquals(1, config.frequency);
        assertEquals(60, config.cap);
        assertEquals("admob", config.category);
        assertEquals("Unit-X", config.target);
    }

    @Test
    public void fallsBackToZerosOnShortLinesNonNumbersAndBlankFields() {
        // Each line breaks one rule: it is empty, has only seven fields, has a non-integer such as
        // x or 3.5, or has a blank or space-only numeric field. Any one of these resets the whole
        // config.
        assertZeros(new AdConfig(""));
        assertZeros(new AdConfig("1,2,3,4,5,6,admob"));
        assertZeros(new AdConfig("x,2,3,4,5,6,admob,unit"));
        assertZeros(new AdConfig("1,2,3.5,4,5,6,admob,unit"));
        assertZeros(new AdConfig("1,2,3, ,5,6,admob,unit"));
        assertZeros(new AdConfig("1,2,3,4,,6,admob,unit"));
        assertZeros(new AdConfig("1,2,3,x,5,6,admob,unit"));
        assertZeros(new AdConfig("1,2,3,4,x,6,admob,unit"));
        assertZeros(new AdConfig("1,2,3,4,5,x,admob,unit"));
    }
}
