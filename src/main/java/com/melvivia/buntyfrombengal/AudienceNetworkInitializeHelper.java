package com.melvivia.buntyfrombengal;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Sets up the ad SDK once, from the app's own process only.
 */
public class AudienceNetworkInitializeHelper {

    public static void initialize(Context context) {
        // Skipped inside the SDK's separate ads process, so only the app's own process initializes
        // it.
        if (!AudienceNetworkAds.isInAdsProcess(context)) {
            AudienceNetworkAds.initialize(context);
        }
    }
}
