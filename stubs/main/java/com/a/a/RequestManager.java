// Stand-in for the image loader's request manager.
package com.a.a;

import android.content.Context;

public class RequestManager {

    RequestManager(Context context) {
    }

    // load
    public RequestBuilder a(String url) {
        return new RequestBuilder(url);
    }
}
