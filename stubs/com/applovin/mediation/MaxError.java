// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation;

/**
 * A class here; the SDK's MaxError is an interface.
 */
public class MaxError {
    private final String mMessage;

    public MaxError(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "MaxError{message=" + mMessage + "}";
    }
}
