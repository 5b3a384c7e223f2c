// Stand-in for the image loader's entry point (obfuscated name c): gives a request manager for a context.
package com.a.a;

import android.content.Context;

public class c_2 {

    // with
    public static RequestManager a(Context context) {
        return new RequestManager(context);
    }
}
