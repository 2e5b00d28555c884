/*
 * Stand-in for the StartApp SDK's ad requests. No ad network can be reached, so starting one,
 * c(), only logs which ad asked, at which offset, through which listener.
 */
package com.startapp.android.publish.g;

import android.util.Log;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

public abstract class AdRequestStandIn {

    public static final String TAG = "StartAppStandIn";

    private final Ad ad;
    private final Integer offset;
    private final AdEventListener listener;

    protected AdRequestStandIn(Ad ad, Integer offset, AdEventListener listener) {
        this.ad = ad;
        this.offset = offset;
        this.listener = listener;
    }

    public void c() {
        Log.i(TAG, getClass().getSimpleName() + " ad=" + System.identityHashCode(ad) + " offset=" + offset
                + " listener=" + System.identityHashCode(listener) + ": no ad network, not sent");
    }

}
