/*
 * Stand-in for the StartApp SDK's banner request (see AdRequestStandIn).
 */
package com.startapp.android.publish.g;

import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.model.AdPreferences;

public class f_2 extends AdRequestStandIn {

    public f_2(Context context, Ad ad, int offset, AdPreferences adPreferences, AdEventListener listener) {
        super(ad, offset, listener);
    }

}
