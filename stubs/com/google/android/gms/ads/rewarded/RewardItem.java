/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads.rewarded;

/** The reward that a user earns by watching a rewarded ad to the end. */
public class RewardItem {
}
