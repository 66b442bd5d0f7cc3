// Stand-in for the AppLovin MAX SDK: full-screen ads, loaded while the device has an active network.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

abstract class FullscreenAd {
    private final String mAdUnitId;
    private boolean mReady;
    private final Activity mActivity;
    private MaxAdListener mListener;

    FullscreenAd(String adUnitId, Activity activity) {
        mAdUnitId = adUnitId;
        mActivity = activity;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    // None is ready until the new load succeeds.
    public void loadAd() {
        mReady = false;
        load(mActivity, mAdUnitId, mListener, this);
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        mReady = false;
        final MaxAd ad = new MaxAd();
        if (mActivity.isFinishing()) {
            mListener.onAdDisplayFailed(ad, new MaxError("the activity is finishing"));
            return;
        }
        final long shownAt = SystemClock.uptimeMillis();
        // A plain coloured dialog with no creative, where the MAX SDK shows a served ad.
        Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = new View(mActivity);
        view.setBackgroundColor(mListener instanceof MaxRewardedAdListener ? Color.MAGENTA : Color.BLUE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClicked(ad);
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A rewarded video earns its reward once it has played for 15 s.
                if (mListener instanceof MaxRewardedAdListener && SystemClock.uptimeMillis() - shownAt >= 15000) {
                    ((MaxRewardedAdListener) mListener).onRewardedVideoCompleted(ad);
                    ((MaxRewardedAdListener) mListener).onUserRewarded(ad, new MaxReward());
                }
                mListener.onAdHidden(ad);
            }
        });
        dialog.show();
        mListener.onAdDisplayed(ad);
        if (mListener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) mListener).onRewardedVideoStarted(ad);
        }
    }

    // Answers on the main thread after the call returns.
    static void load(final Context context, final String adUnitId, final MaxAdListener listener, final FullscreenAd ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Success rests only on the active network here; the MAX SDK requests an ad from
                // its servers.
                NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onAdLoadFailed(adUnitId, new MaxError("no active network"));
                    return;
                }
                if (ad != null) {
                    ad.mReady = true;
                }
                listener.onAdLoaded(new MaxAd());
            }
        });
    }
}
