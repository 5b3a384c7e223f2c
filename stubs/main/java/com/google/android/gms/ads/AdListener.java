// Stand-in for the Google Mobile Ads listener (obfuscated callbacks a() to d()); every callback does nothing.
package com.google.android.gms.ads;

public class AdListener {

    // loaded
    public void a() {
    }

    // opened
    public void b() {
    }

    // closed
    public void c() {
    }

    // left application
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
