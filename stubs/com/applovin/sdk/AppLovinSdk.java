// Stand-in for the AppLovin SDK, with no ad service.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static final AppLovinSdk mInstance = new AppLovinSdk();
    private String mMediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return mInstance;
    }

    public void setMediationProvider(String mediationProvider) {
        mMediationProvider = mediationProvider;
    }

    // Answers on the main thread after this call returns.
    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        // Always succeeds, unlike the SDK, which contacts AppLovin first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.w("AppLovinSdk", "initialized, mediation provider: " + mInstance.mMediationProvider);
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }
}
