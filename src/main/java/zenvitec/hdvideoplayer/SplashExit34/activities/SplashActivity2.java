/*
 * Shows a splash screen with a start button and a grid of promoted apps built from a JSON string
 * cached in SettingsStore. On creation, checkFetchInterval compares the saved fetch time with now.
 * Under six hours, or with no network, it renders the cache; otherwise fetchSplashData downloads
 * fresh JSON on a new thread, stores it with a new timestamp and renders it. An interstitial ad is
 * loaded at creation, shown after the start button opens MainActivity, and reloaded whenever it is
 * closed.
 */
package zenvitec.hdvideoplayer.SplashExit34.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.SplashExit34.model.AppItem;
import zenvitec.hdvideoplayer.SplashExit34.config.AppConfig;
import zenvitec.hdvideoplayer.SplashExit34.utils.HttpHelper;
import zenvitec.hdvideoplayer.SplashExit34.config.SettingsStore;
import zenvitec.hdvideoplayer.SplashExit34.adapters.AppListAdapter;
import zenvitec.hdvideoplayer.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity2 extends AppCompatActivity {
    ImageView startButton;
    private GridView appGrid;
    private SettingsStore appPrefs;
    private InterstitialAd interstitialAd;
    private long elapsedMillis = 0;
    private int elapsedHours = 0;
    /**
     * Set by either fetch callback; once true, an empty "data" array in the cache no longer starts
     * another fetch.
     */
    private boolean jsonFetched = false;
    private boolean adRequested = false;
    /**
     * Filled from the cached JSON; the grid adapter and the item click handler both index this
     * same list, so a grid position maps directly to an entry here.
     */
    private ArrayList<AppItem> apps = new ArrayList<>();

    private void initViews() {
        appGrid = (GridView) findViewById(R.id.gvfirstApps1);

        startButton = (ImageView) findViewById(R.id.iv_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started first, and an ad that has finished loading is shown over
                // it; with none loaded, only the navigation happens.
                startActivity(new Intent(SplashActivity2.this, MainActivity.class));
                showInterstitialAd();
            }
        });
    }

    private void fetchSplashData() {
        // The network call runs off the main thread, and the callbacks below call showCachedApps,
        // which posts its adapter change back to the UI thread.
        Thread thread = new Thread(new Runnable() {

            public void run() {
                HttpHelper.fetch("", "splash_34/" + AppConfig.appVersionCode, false, new HttpHelper.ResponseListener() {
                    @Override
                    public void onSuccess(int status, String response) {
                        jsonFetched = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + status);
                        // The response is stored before showCachedApps runs, because that method
                        // reads the grid data back from this preference rather than from the
                        // response argument.
                        appPrefs.setValue("splash1_json", response);
                        saveFetchTime();
                        showCachedApps();
                    }

                    @Override
                    public void onFailure(int status, String response) {
                        // The cached apps, if any, are shown instead; as on success, an empty list
                        // among them starts no further fetch.
                        jsonFetched = true;
                        if (!TextUtils.isEmpty(appPrefs.getValue("splash1_json"))) showCachedApps();
                    }
                });
            }
        });
        thread.start();
    }

    private void checkFetchInterval() {
        Calendar calendar = Calendar.getInstance();
        // saveFetchTime writes with this same pattern, so both strings parse back consistently;
        // formatting and reparsing now also drops milliseconds to match the seconds resolution.
        SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String now = timeFormat.format(calendar.getTime());
        String timeInPreferences = appPrefs.getValue("time_of_get_app_splash");
        try {
            Date nowDate = timeFormat.parse(now);
            Date fetchDate = timeFormat.parse(timeInPreferences);
            elapsedMillis = nowDate.getTime() - fetchDate.getTime();
            // Integer division truncates: a fetch 5 h 59 m ago gives 21,540,000 ms and 5 hours, so
            // the cache is used; at exactly 6 h it gives 6 and a fetch starts.
            elapsedHours = (int) (elapsedMillis / (3600 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unparseable stored time lands here and counts as fresh, so the cache
            // path runs; showCachedApps then fetches if the cache is empty.
            elapsedHours = 0;
        }
        // A negative difference, such as a stored time later than the clock, fails the first test
        // and leads to a fetch when online.
        if ((elapsedHours >= 0 && elapsedHours < 6) || !isNetworkAvailable()) {
            showCachedApps();
        } else {
            fetchSplashData();
        }
    }


    private void showCachedApps() {
        String cachedData = appPrefs.getValue("splash1_json");
        if (!TextUtils.isEmpty(cachedData)) {
            try {
                JSONObject parentObject = new JSONObject(cachedData);
                // The JSON must be an object holding a "data" array whose entries each carry
                // application_name, application_link and icon; a missing key throws JSONException,
                // which is printed and leaves no new adapter set.
                JSONArray data = parentObject.getJSONArray("data");
                if (data.length() > 0) {
                    apps.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        String name = object.getString("application_name");
                        String link = object.getString("application_link");
                        String icon = object.getString("icon");
                        // Only the icon file name comes from the server; it is appended to a fixed
                        // image base URL.
                        apps.add(new AppItem("http://catalog.example/images/" + icon, name, link));
                    }

                    // The adapter is built here but attached on the UI thread, because this method
                    // is also reached from the fetch callbacks.
                    final AppListAdapter myAdapter = new AppListAdapter(SplashActivity2.this, apps);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            appGrid.setAdapter(myAdapter);
                        }
                    });

                } else {
                    // fetch only when it not possible to display current apps
                    if (!jsonFetched) fetchSplashData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fetchSplashData();
        }
        // The listener is registered on every call, whichever branch ran, and reads the apps list
        // at click time.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = Uri.parse(apps.get(position).getLink());
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // ACTION_VIEW on the stored link throws this when no app can handle the URI,
                    // and a toast is shown in its place.
                    Toast.makeText(SplashActivity2.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Requesting a new ad after each close keeps one ready for the next start-button
                // tap.
                requestAd();
            }
        });
        return interstitialAd;
    }

    private void requestAd() {
            interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /* Is Network Available */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable; a network that is still connecting counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /* Save time of data fetch */
    void saveFetchTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String fetchTime = dateFormat.format(calendar.getTime());
        // Written only on a successful fetch, so a failure leaves the old timestamp and a later
        // launch past six hours tries again.
        appPrefs.setValue("time_of_get_app_splash", fetchTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        // The field is assigned before requestAd, which loads through it.
        interstitialAd = createInterstitialAd();
        requestAd();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        appPrefs = SettingsStore.getInstance(this);
        initViews();
        // Must run after appPrefs and initViews, since it reads preferences and may set the grid
        // adapter and click listener.
        checkFetchInterval();
    }
}
