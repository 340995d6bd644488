package com.alritro.wallpaper.hdwallpaper;

/**
 * Holds a AdEntry and a long, with no behaviour of its own.
 */
public class tray {
            public  AdEntry britannica;
            public long samarendra;
}
