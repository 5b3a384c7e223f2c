/*
 * Hosts the main screen: a toolbar, a navigation drawer whose choices swap the fragment in
 * R.id.container, a banner ad and a Facebook interstitial. onCreate starts SetupService, shows the
 * categories page, wires the drawer and starts a LoadingTask. The task holds a progress dialog for
 * about five seconds and then shows the interstitial if it has loaded. onResume builds and loads a
 * fresh interstitial each time, so the task shows whichever ad the latest resume requested. Each
 * drawer choice is saved to preferences under lastPageKey.
 */
package zenvitec.hdvideoplayer.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.app.SettingsActivity;
import zenvitec.hdvideoplayer.fragments.CategoriesFragment;
import zenvitec.hdvideoplayer.fragments.FavoriteFragment;
import zenvitec.hdvideoplayer.fragments.FolderFragment;
import zenvitec.hdvideoplayer.fragments.LastViewedVideosFragment;
import zenvitec.hdvideoplayer.fragments.SearchFragment;
import zenvitec.hdvideoplayer.model.PrefKeys;
import zenvitec.hdvideoplayer.service.SetupService;
import zenvitec.hdvideoplayer.utils.DrawerCallbacks;
import zenvitec.hdvideoplayer.utils.FormatUtils;
import zenvitec.hdvideoplayer.utils.NavigationDrawerFragment;

public class MainActivity extends AppCompatActivity
		implements DrawerCallbacks {


	/**
	 * Static and volatile so other threads see the current value; onCreate copies it from
	 * AppSettings.sleepModeOff.
	 */
	public static volatile boolean keepScreenOn;

	private Toolbar toolbar;
	private NavigationDrawerFragment drawerFragment;
	Fragment currentFragment = null;
	private int currentMenu;
	int menuCode;

	private com.google.android.gms.ads.AdView adView;
	private boolean pendingAd = true;
	private com.facebook.ads.InterstitialAd interstitialAd;
	private Handler handler = new Handler();

	private void loadInterstitialAd() {
		// Each call replaces the previous ad object with a new one built from the fb_interstitial
		// string resource.
		interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {

			}

			@Override
			public void onError(com.facebook.ads.Ad ad, AdError error) {

			}

			@Override
			public void onAdClicked(com.facebook.ads.Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

			}

			@Override
			public void onLoggingImpression(com.facebook.ads.Ad ad) {

			}
		});


		interstitialAd.loadAd();

	}


	private void showInterstitialAd() {
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		}
	}

	protected void showFragment(Fragment fragment) {
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		}
	}

	@Override
	public void onMenuSelected(int position) {
		// Position 5 opens SettingsActivity and leaves currentFragment unchanged, so the
		// showFragment call below gets the previous fragment again. A position outside 0 to 5 also
		// changes nothing, but it still saves and re-shows the current page.
		if (position == 0) {
			currentMenu = position;
			menuCode = 0;
			currentFragment = new CategoriesFragment();
			toolbar.setTitle("All Video");
		} else if (position == 1) {
			menuCode = 1;
			currentMenu = position;
			currentFragment = new FolderFragment();
			toolbar.setTitle("Folder");
		}

		else if (position == 2) {
			currentMenu = position;
			currentFragment = new LastViewedVideosFragment();
			toolbar.setTitle("Last Watched");
		}

		else if (position == 3) {
			currentMenu = position;
			currentFragment = new FavoriteFragment();
			toolbar.setTitle("Favorite");
		} else if (position == 4) {
			menuCode = 4;
			currentMenu = position;
			currentFragment = new SearchFragment();
			toolbar.setTitle("Search");
		} else if (position == 5) {
			menuCode = 5;
			currentMenu = position;
			startActivity(new Intent(this, SettingsActivity.class));
		}


		FormatUtils.saveInt(this, PrefKeys.lastPageKey, currentMenu);
		Log.i("onClick ", "menu");

		showFragment(currentFragment);

	}

	@Override
	public void onBackPressed() {
		// An open drawer takes the Back press and only closes.
		if (drawerFragment.isDrawerOpen()) {
			drawerFragment.closeDrawer();
			return;
		} else {
			super.onBackPressed();
		}
		// Back with the drawer closed always ends the screen.
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_topdrawer);

		startService(new Intent(this, SetupService.class));

		toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The first page shown here is categories; this method does not read the lastPageKey value
		// saved earlier.
		currentMenu = 0;
		currentFragment = new CategoriesFragment();
		toolbar.setTitle("All Video");
		showFragment(currentFragment);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		keepScreenOn = AppSettings.sleepModeOff;
		if (keepScreenOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// getActionBar returns the framework action bar, which is separate from the support
		// toolbar set above, and it is hidden only if one exists.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) actionBar.hide();



		// The drawer is looked up through the framework fragment manager, not the support manager
		// that shows pages, and is cast to NavigationDrawerFragment.
		drawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
		drawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), toolbar);
		drawerFragment.closeDrawer();

		adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		new LoadingTask(this).execute(new String[0]);


	}


	private class LoadingTask extends AsyncTask {
		private Activity activity;
		private ProgressDialog dialog;

		public LoadingTask(Activity activity) {
			this.activity = activity;
		}

		protected String waitAndDismiss(String... names) {

			// Five one-second sleeps give about five seconds in all. An interrupt ends only the
			// current sleep early, and the loop goes on, so the wait shrinks by at most the rest
			// of one second.
			for (int i = 0; i < 5; i++) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.interrupted();
				}
			}

			// Runs inside doInBackground, so the dialog is dismissed from the worker thread before
			// onPostExecute runs.
			dialog.dismiss();

			return "Executed";
		}

		protected void onLoaded(String result) {
			// Runs on the main thread after the wait and shows the ad only if the one requested in
			// onResume is ready by then.
			showInterstitialAd();
		}

		protected void onProgress(Void... nothing) { }

		@Override
		protected Object doInBackground(Object[] params) {
			return waitAndDismiss((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoaded((String) result);
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(activity, "Please wait ", "Please wait..");
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			onProgress((Void[]) values);
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so a new ad is requested
		// each time the screen comes back to the foreground.
		loadInterstitialAd();
	}




}
