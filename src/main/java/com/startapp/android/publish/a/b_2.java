/*
 * Banner-placement ad on c_2 with the same running offset as a_2: each load passes the current
 * offset to its request, then adds one.
 */
package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.model.AdPreferences;

public class b_2 extends c_2 {
	
	private static final long serialVersionUID = 1L;

	private int offset = 0;

	public b_2(Context context, int offset) {
		super(context, AdPreferences.Placement.INAPP_BANNER);
		this.offset = offset;
	}
	
	@Override
	protected void loadAds(AdPreferences adPreferences, AdEventListener adListener) {
		new com.startapp.android.publish.g.f_2(context, this, offset, adPreferences, adListener).c();
		offset ++;
	}
	
	/**
	 * Returns the offset that the next load will pass.
	 */
	public int a() {
		return offset;
	}
}
