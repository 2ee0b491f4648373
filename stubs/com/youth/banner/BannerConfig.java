package com.youth.banner;

/** Part of the Banner stand-in (see Banner): where the page indicator sits. */
public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
