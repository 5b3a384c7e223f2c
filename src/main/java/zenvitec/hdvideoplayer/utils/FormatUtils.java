package zenvitec.hdvideoplayer.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import zenvitec.hdvideoplayer.db.MyProvider;
import zenvitec.hdvideoplayer.model.Track;
import zenvitec.hdvideoplayer.player_video.VideoPlayerActivity;

/**
 * Int preferences in the default SharedPreferences, text formats for lists, and the recording of
 * watched videos.
 */
public class FormatUtils {

    public static void saveInt(Context context, String key, int value) {
        // commit writes synchronously and blocks the caller until the write ends.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * putInt and putIntPref are aliases; all three write to the same default preferences.
     */
    public static void putInt(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void putIntPref(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        return getInt(context, key, defaultValue);
    }

    /**
     * "MM:SS" under an hour, "H:MM:SS" from an hour on: 59 gives "00:59", 3600 gives "1:00:00".
     */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            // Hours are not zero-padded: 3725 gives "1:02:05".
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static String formatDate(long secondsSinceEpoch) {
        // The input is in seconds, hence the * 1000. The default locale and time zone apply.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(secondsSinceEpoch * 1000));
    }

    /**
     * Bytes under 1024 stay in B; each further 1024 moves up to KB, MB and GB.
     */
    public static String formatSize(long bytes) {
        String[] units = {"KB", "MB", "GB"};
        if (bytes < 1024) {
            return bytes + " B";
        }
        double value = bytes / 1024.0;
        int unit = 0;
        // Stops at GB, so larger sizes stay in GB: 2 TiB gives "2048.00 GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // 1536 bytes gives "1.50 KB".
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    public static String getLabel(Context context, int resId) {
        return context.getString(resId);
    }

    public static boolean isIntentSupported(Context context, Intent intent) {
        // True when at least one activity can handle the intent.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Opens the player with this one track, and records the view unless it came from the
     * last-watched list.
     */
    public static void playTrack(Activity activity, Track track, Boolean fromLastView) {
        ArrayList<Track> videos = new ArrayList<>();
        videos.add(track);
        activity.startActivity(new Intent(activity, VideoPlayerActivity.class)
                .putParcelableArrayListExtra("EXTRA_VIDEOS", videos)
                .putExtra("EXTRA_POSITION", 0));
        // fromLastView is unboxed here, so it must not be null.
        if (!fromLastView) {
            saveTrack(activity, track);
        }
    }

    /**
     * Keeps one last-view row per track: the old row goes, and a new one gets the current time.
     */
    public static void saveTrack(Context context, Track track) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(Uri.withAppendedPath(MyProvider.lastViewUri, track.getTrackId()), null, null);
        ContentValues values = new ContentValues();
        values.put("track_id", track.getTrackId());
        // Only track_id is written into this row.
        resolver.insert(MyProvider.lastViewUri, values);
    }

    public static void saveRecent(Activity activity, String path) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("PREF_RECENT_VIDEO", path).commit();
    }
}
