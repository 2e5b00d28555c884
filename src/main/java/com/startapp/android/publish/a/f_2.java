/*
 * Native-placement ad that keeps its loaded details through e_2. It stores the native preferences
 * given at construction and passes them, with the ad preferences and listener, to each load
 * request.
 */
package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.nativead.NativeAdPreferences;

/**
 * Ad that holds its data natively.
 */
public class f_2 extends e_2 
{
	private static final long serialVersionUID = 1L;
	
	private NativeAdPreferences config;
	
	public f_2(Context context, NativeAdPreferences config) 
	{
		super(context, AdPreferences.Placement.INAPP_NATIVE);
		this.config = config;
	}
	
	@Override
	protected void loadAds(AdPreferences adPreferences, AdEventListener adListener) {
		// No offset is kept here, so every load builds its request from the same stored config.
		new com.startapp.android.publish.g.i(context, this, adPreferences, adListener, config).c();	
	}
}
