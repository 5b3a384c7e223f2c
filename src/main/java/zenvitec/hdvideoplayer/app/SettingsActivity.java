/*
 * Shows the settings from R.xml.settings in a fragment and keeps the static AppSettings fields in
 * step with each change, so the rest of the app sees new values at once without rereading
 * preferences. The static restartRequired flag is shared by the activity and by the listeners of
 * the nested static fragment. Layout picks and real changes to the portrait or sleep options set
 * it. The viewer and next-video options take effect without it.
 */
package zenvitec.hdvideoplayer.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.activity.MainActivity;
import zenvitec.hdvideoplayer.activity.AppSettings;

/**
 * Preference screen for the player. Listeners in the fragment set restartRequired, and that
 * relaunches MainActivity when this screen is destroyed.
 */
public class SettingsActivity extends PreferenceActivity {

	/**
	 * Static so the fragment's listeners, which hold no reference to the activity, can set it; it
	 * lasts as long as the process.
	 */
	private static boolean restartRequired = false;

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void onCreate(Bundle savedInstanceState) {
		// The action bar is styled before super.onCreate. Any failure in the lookup below, such as
		// a missing title view making setTextColor throw, is swallowed and the default look stays.
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			try {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowTitleEnabled(true);
				// Finds the platform's own action bar title view by its resource name, looked up
				// at run time.
				final TextView textView = (TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", "android"));
				// Fully opaque light gray background, paired with black title text.
				actionBar.setBackgroundDrawable(new ColorDrawable(0xfff2f2f2));
				textView.setTextColor(Color.BLACK);
			} catch (final Exception ignored) {
			}
		}
		super.onCreate(savedInstanceState);
		// The fragment fills the activity's content view.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, so the relaunch happens only after this screen has been torn
		// down. The flag is cleared, so later visits relaunch only after a change of their own.
		if (restartRequired) {
			restartRequired = false;
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up arrow just finishes the screen, which leads to onDestroy and its relaunch
				// check.
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static class SettingsFragment extends PreferenceFragment {

		@SuppressWarnings("deprecation")
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Each key looked up below must exist in R.xml.settings, or findPreference returns
			// null and the next call fails.
			addPreferencesFromResource(R.xml.settings);
			final String[] entries = getResources().getStringArray(R.array.entries_layout);
			final ListPreference layoutPreference = (ListPreference) findPreference("layout");
			// The stored value is used as an index into entries_layout: a value of "2" shows
			// entries[2] as the summary. Stored values and array order must therefore line up.
			layoutPreference.setSummary(entries[Integer.valueOf(layoutPreference.getValue())]);
			layoutPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					final Integer value = Integer.valueOf(newValue.toString());
					// Every accepted pick sets the restart flag without comparing to the old
					// value, unlike the portrait and sleep listeners.
					restartRequired = true;
					AppSettings.layout = value;
					layoutPreference.setSummary(entries[value]);
					// Returning true lets the preference store the new value.
					return true;
				}
			});
			final CheckBoxPreference sleepModeOffPreference = (CheckBoxPreference) findPreference("sleep_mode_off");
			sleepModeOffPreference.setOnPreferenceChangeListener(new SleepModeListener());
			final CheckBoxPreference switchToNextVideoPreference = (CheckBoxPreference) findPreference("switch_to_next_video");
			switchToNextVideoPreference.setOnPreferenceChangeListener(new NextVideoListener());
			final CheckBoxPreference portraitModeOffPreference = (CheckBoxPreference) findPreference("portrait_mode_off");
			portraitModeOffPreference.setOnPreferenceChangeListener(new PortraitModeListener());
			final CheckBoxPreference videoViewerPreference = (CheckBoxPreference) findPreference("main_video_viewer");
			videoViewerPreference.setOnPreferenceChangeListener(new MainVideoViewerListener());
			final Spannable text = new SpannableString(getString(R.string.settings_video_viewer_summary));
			// Colors the whole summary white, from index 0 to its length.
			text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), 0);
			videoViewerPreference.setSummary(text);
		}

		/**
		 * Updates the flag at once and asks for no restart, since BaseFragment reads it each time
		 * a video is opened.
		 */
		class MainVideoViewerListener implements Preference.OnPreferenceChangeListener {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				AppSettings.mainVideoViewer = (Boolean) newValue;
				return true;
			}
		}

		/**
		 * Updates the static setting directly; no restart is requested for this option.
		 */
		class NextVideoListener implements Preference.OnPreferenceChangeListener {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				AppSettings.switchToNextVideo = (Boolean) newValue;
				return true;
			}
		}

		class PortraitModeListener implements Preference.OnPreferenceChangeListener {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final boolean value = (Boolean) newValue;
				// Sets restart only when the new value differs from the one already in
				// AppSettings.
				if (AppSettings.portraitModeOff != value) {
					restartRequired = true;
				}
				AppSettings.portraitModeOff = value;
				return true;
			}
		}

		class SleepModeListener implements Preference.OnPreferenceChangeListener {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final boolean value = (Boolean) newValue;
				// Same rule as the portrait listener: restart only on a real change.
				if (AppSettings.sleepModeOff != value) {
					restartRequired = true;
				}
				AppSettings.sleepModeOff = value;
				return true;
			}
		}

	}

}
