// Stand-in for the Flurry SDK: it writes events to the Android log, as its settings let it, as no
// Flurry server can be had.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    // null before build
    private static Builder mSettings;

    public static class Builder {
        private int mLogLevel = Log.WARN;
        private boolean mLogEnabled;
        private int mPerformanceMetrics;

        public Builder withLogLevel(int logLevel) {
            mLogLevel = logLevel;
            return this;
        }

        public Builder withLogEnabled(boolean logEnabled) {
            mLogEnabled = logEnabled;
            return this;
        }

        public Builder withPerformanceMetrics(int performanceMetrics) {
            mPerformanceMetrics = performanceMetrics;
            return this;
        }

        public void build(Context context, String apiKey) {
            mSettings = this;
            log("started: apiKey=" + apiKey + ", logLevel=" + mLogLevel + ", performanceMetrics=" + mPerformanceMetrics);
        }
    }

    /**
     * Returns nothing here, unlike Flurry's, which returns a record status.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
        log("logEvent: " + eventId + " " + parameters);
    }

    private static void log(String message) {
        // With logging off, events are dropped here; Flurry still records them.
        if (mSettings != null && mSettings.mLogEnabled && mSettings.mLogLevel <= Log.INFO) {
            Log.i("FlurryAgent", message);
        }
    }
}
