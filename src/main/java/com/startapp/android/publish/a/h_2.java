/*
 * Offer-wall placement ad on d_2 whose loadAds passes the context, itself, the preferences and the
 * listener to a new request object and calls its c().
 */
package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.model.AdPreferences;

public class h_2 extends d_2 {
	
	private static final long serialVersionUID = 1L;

	public h_2(Context context) {
		super(context, AdPreferences.Placement.INAPP_OFFER_WALL);
	}
	
	@Override
	protected void loadAds(AdPreferences adPreferences,
			AdEventListener adListener) {
		new com.startapp.android.publish.g.j(context, this, adPreferences, adListener).c();
	}
}
