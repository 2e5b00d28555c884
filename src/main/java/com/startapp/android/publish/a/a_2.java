/*
 * Banner-placement ad built on e_2 that keeps a running offset, handing its current value to each
 * load request and then raising it by one.
 */
package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.model.AdPreferences;

public class a_2 extends e_2 
{
	private static final long serialVersionUID = 1L;
	
	private int offset = 0;
	
	public a_2(Context context, int offset)
	{
		super(context, AdPreferences.Placement.INAPP_BANNER);
		this.offset = offset;
	}
	
	@Override
	protected void loadAds(AdPreferences adPreferences, AdEventListener adListener) {
		new com.startapp.android.publish.g.e_2(context, this, offset, adPreferences, adListener).c();
		// Example: constructed with 5, two loads pass 5 and then 6, and a() then returns 7.
		offset ++;
	}

	public int a() {
		return offset;
	}	
}
