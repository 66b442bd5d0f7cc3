// Stand-in for the AppLovin SDK.
package com.applovin.sdk;

/**
 * Carries no values here, unlike the SDK's.
 */
public class AppLovinSdkConfiguration {
}
