// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxRewardedAd extends FullscreenAd {
    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // New object per call; the SDK reuses one per unit.
        return new MaxRewardedAd(adUnitId, activity);
    }
}
