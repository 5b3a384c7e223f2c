/*
 * Application subclass that, at process start, copies saved preferences into the static
 * AppSettings fields and publishes itself through a static instance. It also keeps a thread-safe
 * in-memory map from track id to channel id. putEntry and putVideo fill the map, the remove and
 * clear calls empty it, and containsVideo reads only this map, while isFavoriteTrack asks the
 * content provider instead. getInstance returns null until onCreate has run.
 */
package zenvitec.hdvideoplayer.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.util.concurrent.ConcurrentHashMap;

import zenvitec.hdvideoplayer.activity.AppSettings;
import zenvitec.hdvideoplayer.db.MyProvider;
import zenvitec.hdvideoplayer.model.PrefKeys;
import zenvitec.hdvideoplayer.model.Track;
import zenvitec.hdvideoplayer.utils.FormatUtils;

public class FavoriteHelper extends Application {

    private static FavoriteHelper instance;
    private ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
    public static FavoriteHelper getInstance() {
        return instance;
    }

    private void initSettings() {
        instance = this;

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FavoriteHelper.this);
        AppSettings.mainVideoViewer = preferences.getBoolean("main_video_viewer", true);
        AppSettings.switchToNextVideo = preferences.getBoolean("switch_to_next_video", true);
        AppSettings.portraitModeOff = preferences.getBoolean("portrait_mode_off", false);
        AppSettings.sleepModeOff = preferences.getBoolean("sleep_mode_off", false);
        AppSettings.searchOrder = FormatUtils.getInt(this, PrefKeys.searchOrdersKey, 0);
        // The layout is stored as a string, so "2" becomes 2 here; a non-numeric stored value
        // throws NumberFormatException during startup.
        AppSettings.layout = Integer.valueOf(preferences.getString("layout", "0"));
    }

	public void removeKey(String someKey) {
		// Concatenating with "" turns a null key into the string "null", so remove always receives
		// a non-null key, which ConcurrentHashMap requires.
		cache.remove("" + someKey);
	}

    public void putEntry(String key, String id) {
        // An existing key keeps its first id. ConcurrentHashMap rejects null keys or values with a
        // NullPointerException, and the same holds for putVideo.
        cache.putIfAbsent(key, id);
    }

    public void putVideo(Track video) {
        cache.putIfAbsent(video.getTrackId(), video.getChannelId());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the extra dex files are installed before any code in them is
        // touched.
        android.support.multidex.MultiDex.install(this);
    }

	public void clearCache() {
		cache.clear();
	}

	public void removeVideo(Track video) {
		cache.remove(video.getTrackId());
	}

    public boolean containsVideo(Track video) {
        return cache.containsKey(video.getTrackId());
    }

    /**
     * True when a playlist of MyProvider holds the track. It goes through the application instance,
     * so it also answers on a helper made with new.
     */
    public boolean isFavoriteTrack(Track video) {
        Cursor cursor = getInstance().getContentResolver().query(MyProvider.favoriteUri, new String[]{"_id"},
                "track_id = ?", new String[]{video.getTrackId()}, null);
        boolean favorite = cursor.getCount() > 0;
        cursor.close();
        return favorite;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initSettings();

    }

}
