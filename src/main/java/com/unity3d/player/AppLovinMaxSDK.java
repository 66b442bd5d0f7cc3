/*
 * Wraps the AppLovin MAX mediation SDK in static state shared by one banner, one interstitial and
 * one rewarded ad. init stores the activity and starts the SDK, and its completion callback
 * creates the three ads, attaches a static listener to each and starts loading. The show methods
 * act only when an ad exists and is ready. The interstitial and rewarded listeners reload after an
 * ad closes or fails to display, and retry failed loads with growing delays. Rewarded results
 * reach the callback passed to the last successful showRewardedVideoAd call.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.concurrent.TimeUnit;

public class AppLovinMaxSDK {

    private static String TAG = "------------>>AppLovinMaxSDK";

    // MAX
    private static final String AD_BANNER_ID = "YOUR_MAX_BANNER_AD_UNIT_ID";
    private static final String AD_INTER_ID = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
    private static final String AD_REWARDEDVIDEO_ID = "YOUR_MAX_REWARDED_AD_UNIT_ID";
    private static Activity mActivity;
    /**
     * Holds the requested banner visibility, which showBannerAd and the banner's onAdLoaded both
     * apply; it defaults to true, so a loaded banner appears unless it was hidden first.
     */
    private static boolean isShowBannerAd = true;

    // Banner
    private static MaxAdView adView;
    /**
     * Only onAdLoaded acts here, positioning the banner and applying the stored visibility; the
     * other callbacks just log.
     */
    private static final MaxAdViewAdListener mMaxAdViewAdListener = new MaxAdViewAdListener() {
        @Override
        public void onAdExpanded(final MaxAd ad) {
            Log.w(TAG, "banner---onAdExpanded: " + ad);
        }

        @Override
        public void onAdCollapsed(final MaxAd ad) {
            Log.w(TAG, "banner---onAdCollapsed: " + ad);
        }

        @Override
        public void onAdLoaded(final MaxAd ad) {
            Log.w(TAG, "banner---onAdLoaded: " + ad);
            // The cast holds because createBannerAd adds the view with FrameLayout.LayoutParams;
            // the gravity then pins the banner to the bottom centre of the content area.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            adView.setLayoutParams(layoutParams);
            // Reapplying the flag here lets a hide request made before the first load take effect
            // once the banner arrives.
            adView.setVisibility(isShowBannerAd ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            Log.w(TAG, "banner---onAdDisplayed: " + ad);
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            Log.w(TAG, "banner---onAdHidden: " + ad);
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            Log.w(TAG, "banner---onAdClicked: " + ad);
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            Log.w(TAG, "banner---onAdLoadFailed: " + adUnitId + "," + error);
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            Log.w(TAG, "banner---onAdDisplayFailed: " + ad + "," + error);
        }

    };

    // Inter
    private static MaxInterstitialAd mInterstitialAd;
    /**
     * Counts consecutive failed interstitial loads; onAdLoaded resets it to zero and it sets the
     * retry delay.
     */
    private static int interstitialRetryAttempt;
    private static final MaxAdListener mInterstitialMaxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(final MaxAd ad) {
            interstitialRetryAttempt = 0;
            Log.w(TAG, "onAdLoaded: ");
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            Log.w(TAG, "onAdDisplayed: ");
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            // Starts the next load as soon as the ad closes, so a later showInterstitialAd can
            // find a ready ad.
            mInterstitialAd.loadAd();
            Log.w(TAG, "onAdHidden: ");
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            Log.w(TAG, "onAdClicked: ");
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            Log.w(TAG, "onAdLoadFailed: " + adUnitId + "," + error);
            interstitialRetryAttempt++;
            // The delay doubles with each failure and the exponent is capped at 6: attempt 1 waits
            // 2 s, attempt 3 waits 8 s, and attempt 6 and every later one waits 64 s.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, interstitialRetryAttempt)));

            // A no-argument Handler posts to the looper of the thread delivering this callback, so
            // the retry runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.loadAd();
                }
            }, delayMillis);
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            Log.w(TAG, "onAdDisplayFailed: " + ad + "," + error);
            mInterstitialAd.loadAd();
        }
    };

    // RewardedVideo
    private static boolean isWatchCompleted = false;
    private static MaxRewardedAd mRewardedAd;
    /**
     * Set by showRewardedVideoAd just before showAd; the rewarded listener reports display, click
     * and completed-reward events to it.
     */
    private static IAdsCompletedCallback mIAdCompletedCallback;
    private static int rewardedVideoRetryAttempt;
    private static final MaxRewardedAdListener mRewardedVideoMaxRewardedAdListener = new MaxRewardedAdListener() {
        @Override
        public void onRewardedVideoStarted(final MaxAd ad) {
            Log.w(TAG, "MaxRewardedAdListener--onRewardedVideoStarted: ");
            // Clears any reward left from an earlier video, so each show starts unrewarded until
            // onUserRewarded fires.
            isWatchCompleted = false;
        }

        @Override
        public void onRewardedVideoCompleted(final MaxAd ad) {
            Log.w(TAG, "MaxRewardedAdListener--onRewardedVideoCompleted: ");

        }

        @Override
        public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
            Log.w(TAG, "MaxRewardedAdListener--onUserRewarded: ");
            // Marks the reward as granted; onAdHidden reads this flag once the ad closes.
            isWatchCompleted = true;

        }

        @Override
        public void onAdLoaded(final MaxAd ad) {
            Log.w(TAG, "MaxRewardedAdListener--onAdLoaded: ");
            rewardedVideoRetryAttempt = 0;
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            Log.w(TAG, "MaxRewardedAdListener--onAdDisplayed: ");
            // Tells the caller the rewarded ad is now on screen.
            mIAdCompletedCallback.onShowAdCall();
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            // Reloads before notifying, so the next rewarded ad begins loading whether or not this
            // one paid out.
            mRewardedAd.loadAd();
            // The caller is told only of a video watched to its reward.
            if (isWatchCompleted)
                mIAdCompletedCallback.onRewardedVideoCompletedCall();
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            if (mIAdCompletedCallback != null)
                mIAdCompletedCallback.onClickedAdCall();
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            rewardedVideoRetryAttempt++;
            // Same backoff as the interstitial (2 s, 4 s, … up to 64 s), using its own counter,
            // which onAdLoaded resets.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, rewardedVideoRetryAttempt)));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRewardedAd.loadAd();
                }
            }, delayMillis);
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            // Reloads so a failed display does not leave the rewarded slot without a pending ad.
            mRewardedAd.loadAd();
            Log.w(TAG, "MaxRewardedAdListener--onAdDisplayFailed: ");
        }
    };

    /**
     * Ads are created only inside the init callback; until it has run, the show methods show none.
     */
    protected static void init(Activity activity) {
        mActivity = activity;
        // Selects MAX as the mediation provider before initializeSdk is called.
        AppLovinSdk.getInstance(mActivity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(mActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Log.w(TAG, "onSdkInitialized: ");
                // AppLovin SDK is initialized, start loading ads
                createBannerAd();
                createInterstitialAd();
                createRewardedAd();
            }
        });
    }

    protected static void showBannerAd(boolean isShow) {
        isShowBannerAd = isShow;
        // Before the SDK init callback has created the banner, only the flag is stored.
        if (adView == null) {
            return;
        }

        if (isShowBannerAd)
            adView.setVisibility(View.VISIBLE);
        else
            adView.setVisibility(View.GONE);
    }

    protected static void showInterstitialAd() {
        // When the ad is missing or not yet loaded, nothing happens and the caller gets no signal;
        // reloading is left to the listener.
        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
            mInterstitialAd.showAd();
        }
    }

    /**
     * When no ad is ready, the callback is told at once through onAdShowFailedCall and is not
     * stored, so the previously stored callback stays in place.
     */
    protected static void showRewardedVideoAd(IAdsCompletedCallback callback) {
        if (mRewardedAd != null && mRewardedAd.isReady()) {
            Log.w(TAG, "ready");
            // Stored before showAd so that the listener events fired during this show go to this
            // caller.
            mIAdCompletedCallback = callback;
            mRewardedAd.showAd();
        } else {
            Log.w(TAG, "Fail");
            callback.onAdShowFailedCall();
        }
    }

    private static void createBannerAd() {
        adView = new MaxAdView(AD_BANNER_ID, mActivity);

        adView.setListener(mMaxAdViewAdListener);

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The height comes from a dimension resource converted to pixels; the width, set to
        // MATCH_PARENT, spans the screen.
        int heightPx = mActivity.getResources().getDimensionPixelSize(R.dimen.banner_height);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, heightPx);
        // Adds the banner on top of the activity's existing content; these FrameLayout params are
        // what onAdLoaded later casts and adjusts.
        mActivity.addContentView(adView, params);

        // Load the ad
        adView.loadAd();
    }

    // Inter
    private static void createInterstitialAd() {
        mInterstitialAd = new MaxInterstitialAd(AD_INTER_ID, mActivity);
        mInterstitialAd.setListener(mInterstitialMaxAdListener);

        // Load the first ad
        mInterstitialAd.loadAd();
    }

    // RewardedVideo
    private static void createRewardedAd() {
        Log.w(TAG, "createRewardedAd: ");
        mRewardedAd = MaxRewardedAd.getInstance(AD_REWARDEDVIDEO_ID, mActivity);
        mRewardedAd.setListener(mRewardedVideoMaxRewardedAdListener);

        // Load the first ad
        mRewardedAd.loadAd();
    }
}
