package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.model.AdDetails;
import com.startapp.android.publish.model.AdPreferences;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This class is used as a parent class for Ads that are cached.
 */
public abstract class e_2 extends Ad
{
	private static final long serialVersionUID = 1L;
	
	// Holds the Ads details
	private List<AdDetails> adsDetails = null;
	
	public e_2(Context context, AdPreferences.Placement placement)
	{
		super(context, placement);
	}

	/**
	 * Set the details of a loaded Ad.
	 * @param adsDetails
	 */
	public void a(List<AdDetails> adsDetails)
	{
		this.adsDetails = adsDetails;
		// The TTL has to be recomputed each time the list is replaced.
		a();
	}
	
	/**
	 * Returns the details of a loaded Ad.
	 * @return
	 */
	public List<AdDetails> b()
	{
		return adsDetails;
	}

	/**
	 * Update the cache TTL according to regards to minimal TTL returned by the server per individual ad
	 */
	private void a() {
		Long minCacheTtl  = null;
		if (adsDetails!=null){
			for (AdDetails adDetail: adsDetails){
				minCacheTtl   = (adDetail != null && adDetail.getTtl() != null && (minCacheTtl == null || adDetail.getTtl() < minCacheTtl)) ? adDetail.getTtl() : minCacheTtl;
			}
		}
		if (minCacheTtl != null){
			this.adCacheTtl = TimeUnit.SECONDS.toMillis(minCacheTtl);
		}
	}
}
