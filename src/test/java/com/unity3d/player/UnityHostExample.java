/*
 * Walks through the plug-in's game-facing calls in order: Flurry init, ads init, banner hide and
 * show, an interstitial, a rewarded video and an analytics event, reusing PluginTest's helpers. It
 * asserts nothing. The output reads as a transcript: Android log lines with game lines in between.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

// Plays the Unity player's part: calls the plug-in as the game does, and prints the Android log.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playTheGame() {
        // Set before any init so that the first SDK lines print too.
        ShadowLog.stream = System.out;
        Activity activity = PluginTest.newActivity();
        FlurryAnalysis.init(activity);
        PluginTest.startAds(activity);

        View banner = PluginTest.banner(activity);
        AppLovinMaxSDK.showBannerAd(false);
        System.out.println("game: banner hidden: " + (banner.getVisibility() == View.GONE));
        AppLovinMaxSDK.showBannerAd(true);
        System.out.println("game: banner shown: " + (banner.getVisibility() == View.VISIBLE));

        AppLovinMaxSDK.showInterstitialAd();
        ShadowDialog.getLatestDialog().dismiss();
        PluginTest.idleFor(0);

        // Prints each callback as the Recorder stores it.
        AppLovinMaxSDK.showRewardedVideoAd(new PluginTest.Recorder() {
            @Override
            public boolean add(String call) {
                System.out.println("game: the callback heard " + call);
                return super.add(call);
            }
        });
        Dialog rewarded = ShadowDialog.getLatestDialog();
        PluginTest.content(rewarded.getWindow()).performClick();
        // Passes the 15 s mark, so the dismiss reports the video completed.
        PluginTest.idleFor(15000);
        rewarded.dismiss();
        PluginTest.idleFor(0);

        // HashMap order, so the two parameters may print in either order.
        Map<String, String> params = new HashMap<>();
        params.put("level", "3");
        params.put("score", "1200");
        FlurryAnalysis.postMessage("level_complete", params);
    }
}
