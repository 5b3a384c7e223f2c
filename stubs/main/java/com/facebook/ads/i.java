// Stand-in for the Facebook Audience Network interstitial (obfuscated name i); no ad is ever filled.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i implements a_2 {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private l listener;

    public i(Context context, String placementId) {
    }

    // setAdListener
    public void a(l listener) {
        this.listener = listener;
    }

    // loadAd
    public void a() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l current = listener;
                if (current != null) {
                    current.a(i.this, new c("No fill"));
                }
            }
        });
    }

    // isAdLoaded
    public boolean b() {
        return false;
    }

    // show
    public void c() {
    }
}
