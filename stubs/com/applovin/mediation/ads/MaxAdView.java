// Stand-in for the AppLovin MAX SDK: a banner, a light grey view.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    private final String mAdUnitId;
    private MaxAdViewAdListener mListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        mAdUnitId = adUnitId;
        setBackgroundColor(Color.LTGRAY);
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    /**
     * Only reports load results; unlike the SDK's banner, no ad appears.
     */
    public void loadAd() {
        FullscreenAd.load(getContext(), mAdUnitId, mListener, null);
    }
}
