/*
 * Holds app-wide settings as mutable static fields, covering the display name, store, service and
 * blog addresses, ad switches and counters, and a version code. It also provides a helper that
 * loads the bundled Josefin Sans font from assets.
 */
package zenvitec.hdvideoplayer.SplashExit34.config;

import android.content.Context;
import android.graphics.Typeface;

public class AppConfig {

    public static String appName = "HD Video Player";
    /**
     * Copied from appName once, when the class is initialised, so later changes to appName do not
     * reach it.
     */
    public static String appTitle = AppConfig.appName;

    public static Typeface loadFont(Context context)
    {
        // Builds a new Typeface on every call, and the font file must be present in assets.
        return Typeface.createFromAsset(context.getAssets(), "JosefinSans-Regular.ttf");
    }

    public static int adCount = 0;
    public static int clickCount;
    public static boolean adsEnabled = true;

    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=example.hdvideoplayer&hl=en";
    public static String serviceUrl = "http://studio-service.example/service/";
    public static String storeUrl = "http://studio-service.example/service/storeGCM/sample_studio";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String blogUrl = "https://studio-blog.example/";

    public static int appVersionCode = 1145;
}
