/*
 * Reports ad events to the server's statistics endpoint as POST form parameters. sendInstall,
 * sendImpression and sendClick each build a parameter map tagged by key_code and pass it to send,
 * which fires a StatisticsRequest and discards both the response and any error. Only impressions
 * and clicks carry the developer id; installs are sent with platform, package, country and type
 * alone.
 */
package events;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import config.AdConfig;
import network.StatisticsRequest;

import java.util.HashMap;
import java.util.Map;

public class StoreTracker {

    private Context context;

    public StoreTracker(Context context) {
        this.context = context;
    }

    private void send(Map params) {
        // Responses and errors are both dropped, so a failed report is not retried or recorded.
        new StatisticsRequest(this.context, Request.Method.POST, AdConfig.serverUrl + "/RegisterStatistics", params, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Called by InstallAppBroadcastReceiver once the package is found installed.
     */
    public void sendInstall(String platform, String packageName, String countryCode, String type) {
        Map params = new HashMap();
        params.put("key_code", "install");
        params.put("platform", platform);
        params.put("package_name", packageName);
        params.put("country_code", countryCode);
        params.put("type", type);
        send(params);
    }

    /**
     * Carries the same fields as sendClick; only the key_code value differs, which lets the server
     * tell the two events apart.
     */
    public void sendImpression(String idDeveloper, String platform, String packageName, String countryCode, String type) {
        Map params = new HashMap();
        params.put("key_code", "impression");
        params.put("id_developer", idDeveloper);
        params.put("platform", platform);
        params.put("package_name", packageName);
        params.put("country_code", countryCode);
        params.put("type", type);
        send(params);
    }

    public void sendClick(String idDeveloper, String platform, String packageName, String countryCode, String type) {
        Map params = new HashMap();
        params.put("key_code", "click");
        params.put("id_developer", idDeveloper);
        params.put("platform", platform);
        params.put("package_name", packageName);
        params.put("country_code", countryCode);
        params.put("type", type);
        send(params);
    }

}
