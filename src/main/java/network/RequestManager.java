/*
 * Holds a single Volley RequestQueue for the process, created lazily from the Context passed to
 * the first getInstance call, and adds requests to it with response caching turned off.
 */
package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

    /**
     * Static, so the context set by the constructor is the one later used to create the queue.
     */
    private static Context context;
    private static RequestManager instance;
    private RequestQueue requestQueue;

    public RequestManager(Context context) {
        RequestManager.context = context;
        this.requestQueue = getRequestQueue();
    }

    /**
     * Synchronized so concurrent first calls build one instance; later calls ignore their context
     * argument.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if(instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if(this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(RequestManager.context);
        }
        return this.requestQueue;
    }

    public void addToRequestQueue(Request request) {
        // Every request goes out uncached, so repeated ad and statistics posts always reach the
        // server.
        request.setShouldCache(false);
        getRequestQueue().add(request);
    }

}
