package network;

import android.content.Context;

import com.a.a.a.j;
import com.a.a.m;
import com.a.a.n;

public class RequestManager {

    private static Context context;
    private static RequestManager instance;
    private n requestQueue;

    public RequestManager(Context context) {
        RequestManager.context = context;
        this.requestQueue = getRequestQueue();
    }

    public static synchronized RequestManager getInstance(Context context) {
        if(instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public n getRequestQueue() {
        if(this.requestQueue == null) {
            this.requestQueue = j.a(RequestManager.context);
        }
        return this.requestQueue;
    }

    public void addToRequestQueue(m request) {
        request.a(false);
        getRequestQueue().a(request);
    }

}
