package events;

import android.content.Context;

import com.a.a.o;
import com.a.a.t;

import network.StatisticsRequest;

import java.util.HashMap;
import java.util.Map;

public class StoreTracker {

    private Context context;

    public StoreTracker(Context context) {
        this.context = context;
    }

    private void send(Map params) {
        new StatisticsRequest(this.context, 1, "https://www.promo-host.example/RegisterStatistics", params, new o.b_2<String>() {

            @Override
            public void a(String response) {
            }
        }, new o.a_2() {

            @Override
            public void a(t error) {
            }
        });
    }

    public void sendInstall(String platform, String packageName, String countryCode, String type) {
        Map params = new HashMap();
        params.put("key_code", "install");
        params.put("platform", platform);
        params.put("package_name", packageName);
        params.put("country_code", countryCode);
        params.put("type", type);
        send(params);
    }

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
