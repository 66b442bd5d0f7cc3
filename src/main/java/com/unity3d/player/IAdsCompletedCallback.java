/*
 * Game-side hooks for one rewarded video: shown, finished, clicked, or failed to show.
 */
package com.unity3d.player;

// The game hands it to AppLovinMaxSDK.showRewardedVideoAd to hear of the rewarded video.
public interface IAdsCompletedCallback {
    void onShowAdCall();

    void onRewardedVideoCompletedCall();

    void onClickedAdCall();

    void onAdShowFailedCall();
}
