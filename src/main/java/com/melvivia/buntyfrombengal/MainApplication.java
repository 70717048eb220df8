/*
 * Initializes the Audience Network ads SDK once the app process starts, calling a helper class
 * before the SDK's own initialize method.
 */
package com.melvivia.buntyfrombengal;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkInitializeHelper.initialize(this);
        AudienceNetworkAds.initialize(this);
    }

}
