// Stand-in for the AppLovin MAX SDK: one rewarded ad an ad unit, shown over the activity that asked last.
package com.applovin.mediation.ads;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> mInstances = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        if (!mInstances.containsKey(adUnitId)) {
            mInstances.put(adUnitId, new MaxRewardedAd(adUnitId, activity));
        }
        MaxRewardedAd ad = mInstances.get(adUnitId);
        ad.mActivity = activity;
        return ad;
    }
}
