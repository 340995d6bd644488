package com.alritro.wallpaper.hdwallpaper;

/**
 * Holds a nirmohi and a long, with no behaviour of its own.
 */
public class tray {
            public  nirmohi britannica;
            public long samarendra;
}
