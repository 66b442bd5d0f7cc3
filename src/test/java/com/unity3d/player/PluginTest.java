/*
 * Drives AppLovinMaxSDK and FlurryAnalysis under Robolectric, with the main looper run by hand, so
 * SDK answers and load retries happen only when a test idles it. startAds runs init and the first
 * answers. Failures are forced by clearing the shadow active network, which is read when each
 * posted load runs. Results are read from the view tree, the latest dialog, the Recorder or
 * Android log lines.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    @Test
    public void initLoadsTheBannerAcrossTheBottom() {
        // startAds has already idled, so the posted init and the loads it starts have run before
        // the banner is read.
        Activity activity = startAds(newActivity());
        View banner = banner(activity);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.banner_height), params.height);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Entry 0 is the init line, which prints the provider set before init; max is expected.
        assertEquals("initialized, mediation provider: max", ShadowLog.getLogsForTag("AppLovinSdk").get(0).msg);
    }

    @Test
    public void callsBeforeTheAdsExistShowNoneAndAHideHoldsAcrossTheLoadUntilShown() {
        // Static fields can keep ads from an earlier test in the run, so they are cleared to meet
        // the plug-in as it is before init.
        for (String name : Arrays.asList("adView", "mInterstitialAd", "mRewardedAd")) {
            ReflectionHelpers.setStaticField(AppLovinMaxSDK.class, name, null);
        }
        AppLovinMaxSDK.showBannerAd(false);
        AppLovinMaxSDK.showInterstitialAd();
        Recorder calls = new Recorder();
        AppLovinMaxSDK.showRewardedVideoAd(calls);
        assertEquals(Arrays.asList("failed"), calls);
        Activity activity = startAds(newActivity());
        // The hide asked for before init is expected to hold on the banner that init creates.
        assertEquals(View.GONE, banner(activity).getVisibility());
        AppLovinMaxSDK.showBannerAd(true);
        assertEquals(View.VISIBLE, banner(activity).getVisibility());
    }

    @Test
    public void interstitialShowsAndTheNextLoadsWhenItCloses() {
        startAds(newActivity());
        AppLovinMaxSDK.showInterstitialAd();
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.dismiss();
        // Dismissing reports the ad hidden; idling runs the load that follows, so the second show
        // opens a new dialog.
        idleFor(0);
        AppLovinMaxSDK.showInterstitialAd();
        assertNotSame(ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void displayFailureLoadsTheNextInterstitial() {
        // After finish() the activity reports finishing, so the show fails to display; exactly two
        // onAdLoaded lines are then expected.
        startAds(newActivity()).finish();
        AppLovinMaxSDK.showInterstitialAd();
        idleFor(0);
        assertEquals(2, count("onAdLoaded: "));
    }

    @Test
    public void failedLoadIsRetriedAfterTwoThenFourSecondsAndASuccessStartsAgain() {
        Activity activity = newActivity();
        NetworkInfo network = setNetwork(activity, null);
        startAds(activity);
        // Failures land at 0, 2000 and 6000 ms, so the delay doubles from 2 s.
        assertRetriedAfter(2000);
        assertRetriedAfter(4000);
        setNetwork(activity, network);
        // The next retry, now online, falls within these 8000 ms, so the interstitial loads and
        // the dismiss below finds a dialog.
        idleFor(8000);
        AppLovinMaxSDK.showInterstitialAd();
        // Offline again, so the load after closing fails; a retry 2000 ms later, not 16000, shows
        // that the success reset the delay.
        setNetwork(activity, null);
        ShadowDialog.getLatestDialog().dismiss();
        idleFor(0);
        assertRetriedAfter(2000);
    }

    @Test
    public void rewardedVideoTellsTheGameAndTheNextLoadsWhenItCloses() {
        startAds(newActivity());
        Recorder calls = new Recorder();
        AppLovinMaxSDK.showRewardedVideoAd(calls);
        Dialog ad = ShadowDialog.getLatestDialog();
        content(ad.getWindow()).performClick();
        // Moves uptime 15 s past the show, enough for the dismiss to count as a completed video.
        idleFor(15000);
        ad.dismiss();
        idleFor(0);
        assertEquals(Arrays.asList("shown", "clicked", "completed"), calls);
        AppLovinMaxSDK.showRewardedVideoAd(calls);
        // Dismissed with no time passed, so this one only reports shown.
        ShadowDialog.getLatestDialog().dismiss();
        idleFor(0);
        assertEquals(Arrays.asList("shown", "clicked", "completed", "shown"), calls);
    }

    @Test
    public void noRewardedVideoReadyFailsAtOnceUntilTheRetryTwoSecondsOn() {
        Activity activity = newActivity();
        NetworkInfo network = setNetwork(activity, null);
        startAds(activity);
        Recorder calls = new Recorder();
        AppLovinMaxSDK.showRewardedVideoAd(calls);
        assertEquals(Arrays.asList("failed"), calls);
        setNetwork(activity, network);
        // At 1999 ms the retry has not run and the show still fails; one more millisecond runs it
        // online.
        idleFor(1999);
        AppLovinMaxSDK.showRewardedVideoAd(calls);
        idleFor(1);
        AppLovinMaxSDK.showRewardedVideoAd(calls);
        assertEquals(Arrays.asList("failed", "failed", "shown"), calls);
    }

    @Test
    public void flurryInitStartsTheAgentWithVerboseLoggingAllMetricsAndTheKey() {
        FlurryAnalysis.init(newActivity());
        // 2 is Log.VERBOSE and 3 is FlurryPerformance.ALL; the line appears only if init turned
        // logging on at INFO or lower.
        assertEquals("started: apiKey=YOUR_FLURRY_API_KEY, logLevel=2, performanceMetrics=3", ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
    }

    @Test
    public void postMessageLogsTheEventWithItsParameters() {
        FlurryAnalysis.init(newActivity());
        FlurryAnalysis.postMessage("level_complete", Collections.singletonMap("level", "3"));
        // Entry 0 is the start line from init.
        assertEquals("logEvent: level_complete {level=3}", ShadowLog.getLogsForTag("FlurryAgent").get(1).msg);
    }

    static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static Activity startAds(Activity activity) {
        AppLovinMaxSDK.init(activity);
        // Runs the init answer and the loads it posts, all queued on the main looper.
        idleFor(0);
        return activity;
    }

    /**
     * Returns the old network so a test can restore it.
     */
    private static NetworkInfo setNetwork(Activity activity, NetworkInfo network) {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo old = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(network);
        return old;
    }

    static void idleFor(long millis) {
        // Advances the looper clock, running every task due by then, delayed retries included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static View banner(Activity activity) {
        return content(activity.getWindow());
    }

    static View content(Window window) {
        // First child of the content frame: the banner in an activity, or the ad view in a dialog.
        return ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void assertRetriedAfter(long millis) {
        // Passes only if no new failure line appears 1 ms short of the delay and exactly one
        // appears on it.
        int failures = count("onAdLoadFailed: ");
        idleFor(millis - 1);
        assertEquals(failures, count("onAdLoadFailed: "));
        idleFor(1);
        assertEquals(failures + 1, count("onAdLoadFailed: "));
    }

    private static int count(String prefix) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("------------>>AppLovinMaxSDK")) {
            count += item.msg.startsWith(prefix) ? 1 : 0;
        }
        return count;
    }

    // What a rewarded video told the game.
    static class Recorder extends ArrayList<String> implements IAdsCompletedCallback {
        /**
         * Each callback appends its name, so assertEquals against Arrays.asList checks both which
         * calls came and their order.
         */
        @Override
        public void onShowAdCall() {
            add("shown");
        }

        @Override
        public void onRewardedVideoCompletedCall() {
            add("completed");
        }

        @Override
        public void onClickedAdCall() {
            add("clicked");
        }

        @Override
        public void onAdShowFailedCall() {
            add("failed");
        }
    }
}
