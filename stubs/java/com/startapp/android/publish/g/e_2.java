/*
 * Stand-in for the StartApp SDK's banner request of a cached ad (see AdRequestStandIn).
 */
package com.startapp.android.publish.g;

import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.model.AdPreferences;

public class e_2 extends AdRequestStandIn {

    public e_2(Context context, Ad ad, int offset, AdPreferences adPreferences, AdEventListener listener) {
        super(ad, offset, listener);
    }

}
