/*
 * Stand-in for the StartApp SDK's offer-wall request (see AdRequestStandIn).
 */
package com.startapp.android.publish.g;

import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.model.AdPreferences;

public class j extends AdRequestStandIn {

    public j(Context context, Ad ad, AdPreferences adPreferences, AdEventListener listener) {
        super(ad, null, listener);
    }

}
