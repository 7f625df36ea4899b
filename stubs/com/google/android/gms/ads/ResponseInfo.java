/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads;

public class ResponseInfo {
    /** Every ad here comes from the stand-in. */
    public String getMediationAdapterClassName() {
        return StandInAd.class.getName();
    }
}
