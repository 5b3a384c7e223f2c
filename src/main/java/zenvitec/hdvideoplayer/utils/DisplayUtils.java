/*
 * Static helpers that read the current display metrics and resources for pixel sizes, and turn
 * player positions into text through FormatUtils.
 */
package zenvitec.hdvideoplayer.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes and times for the player.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, which gives 23.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The framework's status_bar_height, or 0 where the framework has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static String formatTime(long ms) {
        // Milliseconds are cut down to whole seconds, so 59999 ms shows as "00:59".
        return FormatUtils.formatDuration(ms / 1000);
    }
}
