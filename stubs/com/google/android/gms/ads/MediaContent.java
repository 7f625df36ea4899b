/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads;

/** The media of a native ad; the stand-in's ads have no video or image in it. */
public class MediaContent {
}
