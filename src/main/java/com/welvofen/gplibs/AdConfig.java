/*
 * Static holders for ad unit ids, three per ad format, plus two flags, all filled by
 * AdApplication.getMetaData from manifest meta-data; TEST makes loads use each class's fixed
 * AD_UNIT_ID instead.
 */
package com.welvofen.gplibs;

public class AdConfig {
    public static String SPLASH_ID_1;
    public static String SPLASH_ID_2;
    public static String SPLASH_ID_3;
    public static String INTERSTITIAL_ID_1;
    public static String INTERSTITIAL_ID_2;
    public static String INTERSTITIAL_ID_3;
    public static String REWARD_VIDEO_ID_1;
    public static String REWARD_VIDEO_ID_2;
    public static String REWARD_VIDEO_ID_3;
    public static String BANNER_ID_1;
    public static String BANNER_ID_2;
    public static String BANNER_ID_3;
    public static String NATIVE_ID_1;
    public static String NATIVE_ID_2;
    public static String NATIVE_ID_3;
    public static boolean DEBUG;
    public static boolean TEST;
}
