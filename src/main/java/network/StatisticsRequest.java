/*
 * A Volley string request that sends the given map as form parameters and adds itself to the
 * shared RequestManager queue on construction, so callers only need to create it.
 */
package network;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class StatisticsRequest extends StringRequest {

    private Map params;

    // The request queues itself on creation
    public StatisticsRequest(Context context, int method, String url, Map params, Response.Listener<String> response, Response.ErrorListener error) {
        super(method, url, response, error);
        this.params = params;
        // Queued after params is set, so getParams has the map when the queue builds the request
        // body.
        RequestManager.getInstance(context).addToRequestQueue(this);
    }

    @Override
    protected Map getParams() {
        return this.params;
    }

}
