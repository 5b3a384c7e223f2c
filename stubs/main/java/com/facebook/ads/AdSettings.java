// Stand-in for the Facebook Audience Network ad settings.
package com.facebook.ads;

public class AdSettings {

    /**
     * Ignored here; the real SDK registers the test device.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
