/*
 * Lazy singleton whose showInterstitialAds does nothing; the context passed to getInstance is not
 * used.
 */
package com.TelvaNix.BodyShapeSurgery.utility;

import android.content.Context;

/**
 * Stand-in for the interstitial ad service: no ad SDK is part of this build, so it shows no ad.
 */
public class InterstitialUtil {
    private static InterstitialUtil instance;

    public static InterstitialUtil getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialUtil();
        }
        return instance;
    }

    /**
     * Returns at once without showing anything, so callers may invoke it at any point.
     */
    public void showInterstitialAds() {
    }
}
