// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation;

public class MaxAd {
    private final String mAdUnitId;

    public MaxAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + mAdUnitId + "}";
    }
}
