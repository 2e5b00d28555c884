package network;

import android.content.Context;

import com.a.a.a.i;
import com.a.a.o;

import java.util.Map;

public class StatisticsRequest extends i {

    private Map params;

    // The request queues itself on creation
    public StatisticsRequest(Context context, int method, String url, Map params, o.b_2<String> response, o.a_2 error) {
        super(method, url, response, error);
        this.params = params;
        RequestManager.getInstance(context).addToRequestQueue(this);
    }

    @Override
    protected Map n() {
        return this.params;
    }

}
