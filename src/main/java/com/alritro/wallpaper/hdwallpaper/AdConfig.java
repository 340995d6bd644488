/*
 * Parses one comma-separated line of ad settings into six long fields and two strings, removing
 * all spaces from each field first. A line with fewer than eight fields, or any non-numeric value
 * among the first six, leaves every number at zero and both strings empty; fields past the eighth
 * are ignored. For example "3, 2, 1, 0, 0, 5, Home, x" gives ordinal 3, stepCount 2, offset 1,
 * period 0, frequency 1, cap 5, category "home" and target "x".
 */
package com.alritro.wallpaper.hdwallpaper;

public class AdConfig {
    long ordinal;
    long stepCount;
    long offset;
    long period;
    long frequency;
    long cap;
    String category;
    String target;

    public AdConfig(String str) {
        String[] split = str.split(",");
        if (split.length > 7) {
            // Fields 0 to 5 must all be numbers; otherwise every field falls back to zero or "".
            if (isNumeric(split[0].replace(" ", ""))
                    && isNumeric(split[1].replace(" ", ""))
                    && isNumeric(split[2].replace(" ", ""))
                    && isNumeric(split[3].replace(" ", ""))
                    && isNumeric(split[4].replace(" ", ""))
                    && isNumeric(split[5].replace(" ", ""))) {
                ordinal = Long.parseLong(split[0].replace(" ", ""));
                stepCount = Long.parseLong(split[1].replace(" ", ""));
                offset = Long.parseLong(split[2].replace(" ", ""));
                period = Long.parseLong(split[3].replace(" ", ""));
                frequency = Long.parseLong(split[4].replace(" ", ""));
                // A parsed frequency of zero or below is raised to 1; the fallback branches still
                // leave it at zero.
                if (frequency < 1) {
                    frequency = 1;
                }
                cap = Long.parseLong(split[5].replace(" ", ""));
                // Category is lower-cased while target keeps its case.
                category = split[6].replace(" ", "").toLowerCase();
                target = split[7].replace(" ", "");
            } else {
                ordinal = 0;
                stepCount = 0;
                offset = 0;
                period = 0;
                frequency = 0;
                cap = 0;
                category = "";
                target = "";
            }
        } else {
            ordinal = 0;
            stepCount = 0;
            offset = 0;
            period = 0;
            frequency = 0;
            cap = 0;
            category = "";
            target = "";
        }
    }

    /**
     * True when the text parses as a signed long, so "-4" and "+4" pass while "", "1.5" and values
     * beyond the long range fail.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
