package zenvitec.hdvideoplayer;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.widget.Adapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import host.MediaStoreProvider;
import zenvitec.hdvideoplayer.app.SettingsActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the media-store stand-in registered, videos written as files under a temporary
 * folder, and waits for the app's loaders and background threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpinnerSelectionShadow.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected Application app;
    /** Runs the app's AsyncTasks, apart from the tasks that earlier tests left running. */
    protected ExecutorService background;

    @Before
    public void registerMediaStore() {
        app = RuntimeEnvironment.getApplication();
        background = Executors.newCachedThreadPool();
        // AsyncTasks then run on real threads instead of the paused main looper, so tests must
        // wait for them with waitFor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // "media" is the MediaStore authority, so the app's MediaStore queries reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A video file of the given size and date (seconds) in the named folder, added to the media store. */
    protected File video(String bucket, String title, int size, long dateAdded, int durationMs) throws Exception {
        File dir = new File(folder.getRoot(), bucket);
        dir.mkdirs();
        File file = new File(dir, title + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds size zero bytes, so its length equals size.
            out.write(new byte[size]);
        }
        // dateAdded is in seconds, hence the * 1000.
        file.setLastModified(dateAdded * 1000);
        MediaStoreProvider.addVideo(app, file, durationMs);
        return file;
    }

    /** Opens the settings screen and changes one setting there, as the screen's listener takes it. */
    protected static ActivityController<SettingsActivity> changeSetting(String key, Object value) {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        PreferenceFragment fragment = (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
        Preference preference = fragment.findPreference(key);
        // The listener is called directly, so the stored preference changes only if the listener
        // writes it. A false result fails the test.
        assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
        return controller;
    }

    /** Runs the main looper until the condition holds, giving background work up to 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Each round moves the main looper on by 10 ms, then sleeps 50 ms to let background
            // threads run. There are 200 rounds in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // One last check after the final round, which fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The titles of the rows a media-store list adapter holds, in order. */
    protected static List<String> titles(Adapter adapter) {
        List<String> titles = new ArrayList<>();
        // A null adapter gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Cursor row = (Cursor) adapter.getItem(i);
            titles.add(row.getString(row.getColumnIndex(MediaStore.Video.Media.TITLE)));
        }
        return titles;
    }
}
