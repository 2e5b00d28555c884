/*
 * Stand-in for the StartApp SDK's Ad base class: what the project's com.startapp.android.publish.a
 * classes use of it.
 */
package com.startapp.android.publish;

import android.content.Context;

import com.startapp.android.publish.model.AdPreferences;

import java.io.Serializable;

public abstract class Ad implements Serializable {

    private static final long serialVersionUID = 1L;

    protected transient Context context;

    /** How long a loaded ad stays cached, in milliseconds. */
    protected Long adCacheTtl;

    public Ad(Context context, AdPreferences.Placement placement) {
        this.context = context;
    }

    protected abstract void loadAds(AdPreferences adPreferences, AdEventListener adListener);

}
