/*
 * Fetches the ad list for a developer and category from the ad server, parses it off the main
 * thread into the shared AdConfig.ads list, and caches each ad's icon. requestAds installs the TLS
 * socket factory, then posts a StatisticsRequest whose success callback hands the raw response to
 * ParseAdsTask on the thread pool. The task rebuilds AdConfig.ads, records the ad count in
 * AdSession, and calls cacheIcon for each entry, which reads the stored icon or downloads it and
 * puts it into AdConfig.iconCache(). Request errors are ignored, so a failed fetch leaves the
 * previous ad list in place.
 */
package ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import network.StatisticsRequest;
import network.PlatformTrustManager;

import prefs.AdSession;

import config.AdConfig;
import model.AdInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AdLoader {

    private Context context;
    private String developerId;
    private String country;
    private String category;
    /**
     * Shared with ParseAdsTask, which writes the ad count through it.
     */
    private AdSession preferences;

    public AdLoader(Context context, String developerId, String country, String category) {
        this.context = context;
        this.country = country;
        this.category = category;
        this.developerId = developerId;
        this.preferences = new AdSession(context);
    }

    public void requestAds() {
        Map params = new HashMap();
        params.put("key_code", "get_advertising_ads");
        params.put("id_developer", this.developerId);
        params.put("app_category", this.category);

        // Runs before the request is created, because the request queues itself as soon as it is
        // constructed.
        PlatformTrustManager.installAsDefault();

        new StatisticsRequest(context, Request.Method.POST, AdConfig.serverUrl + "/GetAds/android", params, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Parsing and icon downloads run on the thread pool because cacheIcon uses
                // Picasso's blocking get(), which must not run on the main thread.
                new ParseAdsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    // Uses the stored icon when present, otherwise downloads and stores it
    public void cacheIcon(Context context, String icon) {
        try {
            Bitmap mIcon = null;
            AdSession adSession = new AdSession(context);
            mIcon = adSession.getIcon(icon);
            if(mIcon == null) {
                String url = AdConfig.serverUrl + "/assets/images/apps/icon/" + icon;
                // On an IOException from the download nothing is saved or cached, and ParseAdsTask
                // moves on to the next ad.
                mIcon = Picasso.with(context).load(url).priority(Picasso.Priority.HIGH).resize(512, 512).get();
                adSession.saveIcon(icon, mIcon);
            }
            // Runs for stored and downloaded icons alike, so the in-memory cache is refilled from
            // storage on later runs.
            AdConfig.iconCache().put(icon, mIcon);
        } catch (IOException e) {

        }
    }

    private class ParseAdsTask extends AsyncTask<String, String, Void> {

        protected Void parseAds(String... params) {
            // A new list replaces the old one before parsing begins, and entries are added to it
            // one at a time.
            AdConfig.ads = new ArrayList<AdInfo>();

            try {
                JSONArray response = new JSONArray(params[0]);
                // Stores the array length up front; if a later entry lacks a field, the catch
                // overwrites it with the number of ads actually added. Example: 5 entries with the
                // third missing app_icon store 5, then 2.
                preferences.setAdSize(response.length());
                for(int i = 0; i < response.length(); i++) {
                    String userHash = response.getJSONObject(i).getString("user_hash");
                    String appName = response.getJSONObject(i).getString("app_name");
                    String appPackage = response.getJSONObject(i).getString("app_package");
                    String appIcon = response.getJSONObject(i).getString("app_icon");
                    String appDescription = response.getJSONObject(i).getString("app_description");
                    String appPlatform = response.getJSONObject(i).getString("app_platform");
                    AdInfo adInfo = new AdInfo(userHash, appPlatform, country, appName, appPackage, appIcon, appDescription);

                    AdConfig.ads.add(adInfo);
                    // Called right after adding the ad, so each icon download holds up the loop
                    // until it finishes or fails.
                    cacheIcon(context, appIcon);
                }
            } catch (JSONException e) {
                preferences.setAdSize(AdConfig.ads.size());
            }

            return null;
        }

        @Override
        protected Void doInBackground(String... params) {
            return parseAds(params);
        }

    }

}
