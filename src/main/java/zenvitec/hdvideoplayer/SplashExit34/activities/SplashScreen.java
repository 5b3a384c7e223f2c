/*
 * Shows a full-screen splash that races an interstitial ad load against a five-second timer, then
 * opens SplashActivity2. onCreate calls setupLayout, which runs sendStartupData, arms the timer,
 * and then calls loadInterstitialAd. The timer, the ad listener and onDestroy share the
 * waitingForAd flag: only a path that still finds it set opens the next screen, and opening it
 * clears the flag. A "gm" preference in the package-named store records whether StartupTask has
 * been started.
 */
package zenvitec.hdvideoplayer.SplashExit34.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.SplashExit34.config.StartupTask;

public class SplashScreen extends AppCompatActivity {

    /**
     * Set when the ad is requested and cleared when a path opens the next screen or the activity
     * is destroyed, so SplashActivity2 is not started twice.
     */
    boolean waitingForAd = false;
    int startCount = 0;

    /**
     * Starts StartupTask with the app name only while "gm" is "0". A missing flag is first seeded
     * to "0", and the flag becomes "1" right after the task starts, so later launches skip it.
     * Without a network the flag stays "0" and the next launch tries again.
     */
    private void sendStartupData(String appName)
    {
        prefs  = getSharedPreferences( getPackageName(), MODE_PRIVATE );
        gmValue = prefs.getString("gm", "");
        // Seeds the flag only when it is absent, then re-reads it so gmValue matches what was
        // stored.
        if(startCount == 0 && gmValue.equals(""))
        {
            SharedPreferences.Editor e = prefs.edit();
            e.putString("gm", "0");
            e.commit();
            gmValue = prefs.getString("gm", "");
        }
        if (isNetworkAvailable())
        {
            try
            {
                if(gmValue.equals("0"))
                {
                    new StartupTask(getApplicationContext()).execute(new String[] { appName });
                    sharedEditor = prefs.edit();
                    sharedEditor.putString("gm", "1");
                    sharedEditor.commit();
                }
            } catch (Exception e) { }
        }
    }
    /**
     * Used by the timeout and load-failure paths, where no ad will cover the splash, so the splash
     * is closed at once.
     */
    private void goToMainAndFinish()
    {
        waitingForAd = false;
        startActivity(new Intent(this, SplashActivity2.class));
        finish();
    }

    /**
     * Keeps the splash alive under the ad; it is finished later from the ad listener's onAdClosed()
     * callback.
     */
    private void goToMain()
    {
        waitingForAd = false;
        startActivity(new Intent(this, SplashActivity2.class));
    }

    InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.AdMob_InterstitialAd));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The flag is raised only here, so the timer and failure callbacks act only once an ad
        // request has been sent.
        waitingForAd = true;
        //AdMob callback
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

                if(interstitialAd.isLoaded())
                {
                    // goToMain clears the flag before show(), so a timer that fires while the ad
                    // is up does nothing, and the next screen is already open beneath the ad.
                    if(waitingForAd)
                    {
                        goToMain();
                        waitingForAd = false;
                        interstitialAd.show();
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                //AdMob fails to load, call backup activity
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    if(waitingForAd)
                    {
                        goToMainAndFinish();
                    }
                    }
                }, 5000);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                // Closes the splash that goToMain left running under the ad, uncovering
                // SplashActivity2.
                SplashScreen.this.finish();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    private void setupLayout() {
        setContentView(R.layout.activity_splash_screen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sendStartupData(getString(R.string.app_name));
        // Armed before loadInterstitialAd raises the flag, but it runs five seconds later, by then
        // the flag shows whether an ad has taken over.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //5 secs after splash load, if nothing has happened, call backup activity
                if(waitingForAd)
                {
                    goToMainAndFinish();
                }
            }
        }, 5000);

        loadInterstitialAd();
    }

    private SharedPreferences prefs;
    private String gmValue;
    /**
     * Static, so one editor slot is shared by all instances; sendStartupData reassigns it before
     * each use.
     */
    static SharedPreferences.Editor sharedEditor;
    /**
     * Counts a network that is still connecting as available. The result is false when there is no
     * active network.
     */
    public boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Once the splash is gone, by Back or otherwise, the timeout and the ad no longer open the next
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        waitingForAd = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        com.facebook.ads.AdSettings.addTestDevice(getResources().getString(R.string.device_id));
        setupLayout();
    }
}
