package com.alritro.wallpaper.hdwallpaper;

/**
 * Holds an AdEntry and a long, with no behaviour of its own.
 */
public class tray {
            public  AdEntry britannica;
            public long samarendra;
}
