/*
 * Stand-in for the StartApp SDK's StartAppAd (the ad network is not reachable here): there is
 * nothing to load or show, and each call is logged.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    private static final String TAG = "StartAppStandIn";

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        Log.i(TAG, "loadAd: no ad network, nothing loaded");
    }

    public void showAd() {
        Log.i(TAG, "showAd: no ad loaded");
    }

}
