/*
 * Stand-in for the StartApp SDK's native ad request (see AdRequestStandIn).
 */
package com.startapp.android.publish.g;

import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.nativead.NativeAdPreferences;

public class i extends AdRequestStandIn {

    public i(Context context, Ad ad, AdPreferences adPreferences, AdEventListener listener, NativeAdPreferences config) {
        super(ad, null, listener);
    }

}
