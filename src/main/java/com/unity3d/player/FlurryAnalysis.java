/*
 * Starts Flurry analytics with the API key constant, verbose console logging and all performance
 * metrics, then relays each named event and its string parameters unchanged to FlurryAgent.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;

import java.util.Map;

public class FlurryAnalysis {
    private final static String FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";

    public static void init(Context context) {
        new FlurryAgent.Builder()
                .withLogLevel(Log.VERBOSE)  // 显示所有日志
                .withLogEnabled(true)  // 强制显示日志到控制台
                .withPerformanceMetrics(FlurryPerformance.ALL)  // 获取全部性能指标
                .build(context, FLURRY_APIKEY);
    }

    public static void postMessage(String event, Map<String, String> params) {
        FlurryAgent.logEvent(event, params);
    }
}
