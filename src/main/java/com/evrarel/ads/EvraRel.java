/*
 * Static front end for an ad library: init stores the host activity, sets or clears the app key in
 * AdConfig, resolves a country code (reusing the one saved in AdSession) and asks AdLoader for
 * ads. The show methods then start interstitial, list or custom-interstitial activities from that
 * stored activity. They pass the callback and background resources through static AdConfig fields
 * rather than intent extras. showRandomAd cycles through the three screens with a counter
 * persisted in AdSession. init must run first; until it stores an activity, no screen is started.
 */
package com.evrarel.ads;

import activities.InterstitialActivity;
import activities.InterstitialCustomActivity;
import activities.ListActivity;

import android.app.Activity;
import android.content.Intent;

import config.AdConfig;
import model.AdInfo;
import prefs.AdSession;
import events.InstallCheckAlarm;
import events.StoreTracker;
import ads.AdLoader;
import util.AdInfoProvider;
import util.CountryCodeProvider;
import util.StoreLauncher;

public class EvraRel {
	
	/**
	 * Context for every launch, store open and tracker; each init call replaces it, and it is null
	 * before the first one.
	 */
	private static Activity mActivity;
	/**
	 * Category filter handed to AdLoader when none is given; init turns a null filter into this
	 * value.
	 */
	public final static String NO_FILTER = "0";
	public final static String APPLICATION = "1";
	public final static String GAME = "2";
	public final static String THEME_COLOR_STYLE_BLACK = "0";
	public final static String THEME_COLOR_STYLE_WHITE = "1";
	
	/**
	 * Opens the store for the next ad, then records a store click and schedules the install
	 * check. Does nothing without init or when no ad info is available.
	 */
	public static void bannerDirectToStore(){
		if(mActivity != null){
			AdInfo info = AdInfoProvider.nextAd(mActivity);
			if (info != null) {
				// Set before the click is sent, so the tracker receives type "3" through
				// getAdType.
				info.setAdType("3");
				StoreLauncher.openStore(mActivity, info.getPackageName());
				new StoreTracker(mActivity).sendClick(info.getAdType(), info.getAdId(), info.getPackageName(), info.getCampaignId(), info.getTrackingId());
				new InstallCheckAlarm(mActivity, 3001).schedule(info.getAdId(), info.getPackageName(), info.getCampaignId(), info.getTrackingId());
			}
		}
	}
	
		
	public static void init(Activity activity, String developerId) {	
		mActivity = activity;	
		
		// Cleared so that an app key from an earlier four-argument init does not carry over.
		AdConfig.appKey = null;
		
		load(mActivity, developerId, NO_FILTER);
	}
	
	public static void init(Activity activity, String developerId, String categoryFilter) {
		mActivity = activity;
		
		AdConfig.appKey = null;
		
		if (categoryFilter == null) {
			categoryFilter = NO_FILTER;
		}
		
		load(mActivity, developerId, categoryFilter);
	}
	
	/**
	 * The only init overload that sets AdConfig.appKey; the key passed may itself be null.
	 */
	public static void init(Activity activity, String developerId, String categoryFilter, String key) {
		mActivity = activity;
		
		AdConfig.appKey = key;
		
		if (categoryFilter == null) {
			categoryFilter = NO_FILTER;
		}
		
		load(mActivity, developerId, categoryFilter);	
	}
	
	/**
	 * Reuses the country saved in the session; only the first load, or one after it was lost,
	 * asks the provider and saves it.
	 */
	private static void load(Activity activity, String developerId, String categoryFilter) {
		AdSession session = new AdSession(activity);
		
		String countryCode;
		if (session.getCountry().isEmpty()) {
			//Get the country and save it
			countryCode = CountryCodeProvider.getCountryCode(activity);
			session.setCountry(countryCode);
		} else {
			countryCode = session.getCountry();
		}
		
		new AdLoader(activity, developerId, countryCode, categoryFilter).requestAds();
	}
			
	/**
	 * Rotates by the counter saved in AdSession: 0 shows the interstitial, 1 the list, and 2 the
	 * custom interstitial with the given backgrounds. Example: a stored 2 shows the custom screen
	 * and saves 3; the next call resets 3 to 0, shows the interstitial and saves 1.
	 */
	public static void showRandomAd(Integer portraitBackground, Integer landscapeBackground) {
		
		AdSession session = new AdSession(mActivity);
		
		// Wraps the counter after the third screen; a negative stored value is not reset and falls
		// through to the default branch.
		if (session.getAdType() > 2) {
			session.setAdType(0);
		}
				
		switch(session.getAdType()) {
		
		case 0:
			if(mActivity != null){
				Intent intent = new Intent(mActivity, InterstitialActivity.class);
				mActivity.startActivity(intent);
			}
			break;
		case 1:
			if(mActivity != null){
				Intent intent = new Intent(mActivity, ListActivity.class);
				mActivity.startActivity(intent);
			}
			break;
		case 2:
			if(mActivity != null){
				// The intent carries no extras, so the backgrounds go through static AdConfig
				// fields set before the launch; only this branch changes them.
				AdConfig.portraitBackground = portraitBackground;
				AdConfig.landscapeBackground = landscapeBackground;
				Intent intent = new Intent(mActivity, InterstitialCustomActivity.class);
				mActivity.startActivity(intent);
			}
			break;
		default:
			if(mActivity != null){
				Intent intent = new Intent(mActivity, InterstitialActivity.class);
				mActivity.startActivity(intent);
			}
			break;
		}
		
		// Runs even when mActivity is null and nothing was started, so the rotation still moves
		// on.
		session.setAdType(session.getAdType() + 1);
	}
	
	/**
	 * Same rotation as above. A null callback shows nothing and instead calls the callback stored
	 * earlier with the closed flag of that slot.
	 */
	public static void showRandomAd(Integer portraitBackground, Integer landscapeBackground, CallbackResponse _callback) {
		AdSession session = new AdSession(mActivity);
		
		if (session.getAdType() > 2) {
			session.setAdType(0);
		}
		
		switch(session.getAdType()) {
		
		case 0:
			if(mActivity != null){
				if (_callback != null) {
					// Replaces any earlier callback in the shared static field, where it stays
					// after the screen is launched.
					AdConfig.callback = _callback;
					Intent intent = new Intent(mActivity, InterstitialActivity.class);
					mActivity.startActivity(intent);
				} else {
					// With a null callback this slot shows nothing but is still used up, because
					// the counter advances below.
					if (AdConfig.callback != null) {
						AdConfig.callback.onClose(AdConfig.interstitialClosed);
					}
				}
			}
			break;
		case 1:
			if(mActivity != null){
				if (_callback != null) {
					AdConfig.callback = _callback;
					Intent intent = new Intent(mActivity, ListActivity.class);
					mActivity.startActivity(intent);
				} else {
					if (AdConfig.callback != null) {
						AdConfig.callback.onClose(AdConfig.listClosed);
					}
				}
			}
			break;
		case 2:
			if(mActivity != null){
				if (_callback != null) {
					AdConfig.callback = _callback;
					AdConfig.portraitBackground = portraitBackground;
					AdConfig.landscapeBackground = landscapeBackground;
					Intent intent = new Intent(mActivity, InterstitialCustomActivity.class);
					mActivity.startActivity(intent);
				} else {
					if (AdConfig.callback != null) {
						AdConfig.callback.onClose(AdConfig.customClosed);
					}
				}
			}
			break;
		default:
			if(mActivity != null){
				if (_callback != null) {
					AdConfig.callback = _callback;
					Intent intent = new Intent(mActivity, InterstitialActivity.class);
					mActivity.startActivity(intent);
				} else {
					if (AdConfig.callback != null) {
						AdConfig.callback.onClose(AdConfig.interstitialClosed);
					}
				}
			}
			break;
		}
		
		session.setAdType(session.getAdType() + 1);
	}
	
	/**
	 * With a null callback nothing is shown; the earlier stored callback, if any, gets onClose
	 * with the custom interstitial's closed flag.
	 */
	public static void showCustomInterstitial(Integer portraitBackground, Integer landscapeBackground, CallbackResponse _callback) {
		if(mActivity != null){
			if (_callback != null) {
				AdConfig.callback = _callback;
				AdConfig.portraitBackground = portraitBackground;
				AdConfig.landscapeBackground = landscapeBackground;
				Intent intent = new Intent(mActivity, InterstitialCustomActivity.class);
				mActivity.startActivity(intent);
			} else {
				if (AdConfig.callback != null) {
					AdConfig.callback.onClose(AdConfig.customClosed);
				}
			}
		}
	}
	
	/**
	 * Leaves AdConfig.callback untouched, so a callback stored by an earlier call stays set.
	 */
	public static void showCustomInterstitial(Integer portraitBackground, Integer landscapeBackground) {
		if(mActivity != null){
			AdConfig.portraitBackground = portraitBackground;
			AdConfig.landscapeBackground = landscapeBackground;
			Intent intent = new Intent(mActivity, InterstitialCustomActivity.class);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Like the other callback-free overloads, this keeps whatever callback an earlier call stored
	 * in AdConfig.
	 */
	public static void showInterstitial() {
		if(mActivity != null){
			Intent intent = new Intent(mActivity, InterstitialActivity.class);
			mActivity.startActivity(intent);
		}
	}
	
	public static void showInterstitial(CallbackResponse _callback) {
		if (mActivity != null) {
			if (_callback != null) {
				AdConfig.callback = _callback;
				Intent intent = new Intent(mActivity, InterstitialActivity.class);
				mActivity.startActivity(intent);
			} else {
				if (AdConfig.callback != null) {
					AdConfig.callback.onClose(AdConfig.interstitialClosed);
				}
			}
		}
	}
	
	public static void showList() {
		if(mActivity != null){
			Intent intent = new Intent(mActivity, ListActivity.class);
			mActivity.startActivity(intent);
		}
	}
	
	public static void showList(CallbackResponse _callback) {
		if(mActivity != null){
			if (_callback != null) {
				AdConfig.callback = _callback;
				Intent intent = new Intent(mActivity, ListActivity.class);
				mActivity.startActivity(intent);
			} else {
				if (AdConfig.callback != null) {
					AdConfig.callback.onClose(AdConfig.listClosed);
				}
			}
		}
	}
	
	/**
	 * The onClose argument reports that the screen closed without showing an ad.
	 */
	public interface CallbackResponse {
		void onClose(boolean noshow);
	}

}
