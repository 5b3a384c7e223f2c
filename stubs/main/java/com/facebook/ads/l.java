// Stand-in for the Facebook Audience Network interstitial listener (obfuscated name l).
package com.facebook.ads;

public interface l {

    // loaded
    void a(a_2 ad);

    // error
    void a(a_2 ad, c error);

    // clicked
    void b(a_2 ad);

    // displayed
    void c(a_2 ad);

    // dismissed
    void d(a_2 ad);

    // logging impression
    void e(a_2 ad);
}
