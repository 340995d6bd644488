/*
 * Holds one ad record as public fields with no behaviour: numeric ids, times, counts and rank,
 * text fields, and four groups of paired strings.
 */
package com.alritro.wallpaper.hdwallpaper;

public class AdEntry {
    public long createdAt;
    public long id;
    public long updatedAt;
    public long imageCount;
    public String url;
    public String name;
    public String title;
    public String description;
    public long rank;
    public String groupOneFirst;
    public String groupOneSecond;
    public String groupTwoFirst;
    public String groupTwoSecond;
    public String groupThreeFirst;
    public String groupThreeSecond;
    public String groupFourFirst;
    public String groupFourSecond;
}
