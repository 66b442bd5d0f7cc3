// Stand-in for the Flurry SDK.
package com.flurry.android;

public final class FlurryPerformance {
    public static final int ALL = 3;
}
