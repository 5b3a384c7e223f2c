/*
 * Checks the settings screen and application start. Changing a preference through its change
 * listener stores it, copies it into the static AppSettings fields and updates the summary.
 * Destroying the settings after a change starts MainActivity, which then applies the new layout or
 * screen flag. The application's onCreate reloads stored preferences into AppSettings.
 */
package zenvitec.hdvideoplayer.app;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import zenvitec.hdvideoplayer.AppTest;
import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.activity.AppSettings;
import zenvitec.hdvideoplayer.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends AppTest {

    @Test
    public void threeColumnLayoutIsStoredAndTheRelaunchedPagesUseIt() throws Exception {
        video("Movies", "a", 10, 1000, 1000);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        PreferenceFragment fragment = (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference layout = (ListPreference) fragment.findPreference("layout");
        assertEquals("List", layout.getSummary());
        // Calls the listener directly and saves only if it accepts, as a ListPreference does when
        // the user picks a value.
        if (layout.getOnPreferenceChangeListener().onPreferenceChange(layout, "2")) {
            layout.setValue("2");
        }
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("layout", null));
        assertEquals(2, AppSettings.layout);
        // Value 2 means three columns, both in the summary and in the relaunched grid.
        assertEquals("3 columns", layout.getSummary());

        MainActivity main = relaunchedMain(controller);
        waitFor(() -> main.findViewById(R.id.grid) != null);
        GridView allVideo = main.findViewById(R.id.grid);
        assertEquals(3, allVideo.getNumColumns());
        waitFor(() -> allVideo.getChildCount() == 1);
        // In the column layout each cell is a vertical LinearLayout.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) allVideo.getChildAt(0)).getOrientation());

        // Index 3 opens the playlist page, which uses the same three columns.
        main.onMenuSelected(3);
        waitFor(() -> main.findViewById(R.id.spinnerPlaylist) != null);
        assertEquals(3, ((GridView) main.findViewById(R.id.grid)).getNumColumns());
    }

    @Test
    public void sleepModeOffKeepsTheRelaunchedMainScreenOnAndALaterVisitRelaunchesNothing() {
        MainActivity main = relaunchedMain(changeSetting("sleep_mode_off", true));
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // A settings visit that changes nothing starts no activity when destroyed.
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Destroys the settings screen and builds MainActivity from the intent that started, failing
     * if it targets another class.
     */
    private MainActivity relaunchedMain(ActivityController<SettingsActivity> settings) {
        settings.pause().stop().destroy();
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
    }

    @Test
    public void checkBoxesAreMirroredIntoTheAppSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        String[] keys = {"main_video_viewer", "switch_to_next_video", "portrait_mode_off", "sleep_mode_off"};
        boolean[] values = {false, false, true, true};
        for (int i = 0; i < keys.length; i++) {
            Preference preference = fragment.findPreference(keys[i]);
            assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, values[i]));
        }
        assertFalse(AppSettings.mainVideoViewer);
        assertFalse(AppSettings.switchToNextVideo);
        assertTrue(AppSettings.portraitModeOff);
        assertTrue(AppSettings.sleepModeOff);
    }

    @Test
    public void applicationLoadsStoredSettingsAtStart() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("layout", "3").putBoolean("main_video_viewer", false)
                .putBoolean("sleep_mode_off", true).putInt("PREF_SEARCH_ORDERS", 5).commit();
        ((FavoriteHelper) app).onCreate();
        assertEquals(3, AppSettings.layout);
        assertFalse(AppSettings.mainVideoViewer);
        assertTrue(AppSettings.sleepModeOff);
        // switch_to_next_video was not stored and reads as true; layout, stored as the string 3,
        // is read as the int 3.
        assertTrue(AppSettings.switchToNextVideo);
        assertEquals(5, AppSettings.searchOrder);
    }
}
