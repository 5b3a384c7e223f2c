/*
 * Background task that reports an app name to AppConfig.storeUrl. doInBackground URL-encodes its
 * first argument into an app_name query, sends it as a POST through HttpHelper.fetch, and only
 * logs the status that comes back.
 */
package zenvitec.hdvideoplayer.SplashExit34.config;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import zenvitec.hdvideoplayer.SplashExit34.utils.HttpHelper;

/**
 * Sends the app name to the store URL once, off the UI thread.
 */
public class StartupTask extends AsyncTask<String, Void, Void> {
    private Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... names) {
        try {
            // Only names[0] is read, so execute needs at least one argument; URLEncoder turns a
            // space into '+', so "HD Player" is sent as ?app_name=HD+Player.
            String path = "?app_name=" + URLEncoder.encode(names[0], "UTF-8");
            HttpHelper.fetch(AppConfig.storeUrl, path, true, new HttpHelper.ResponseListener() {
                @Override
                public void onSuccess(int status, String response) {
                    Log.i("StartupTask", "sent " + status);
                }

                @Override
                public void onFailure(int status, String response) {
                    Log.i("StartupTask", "failed " + status);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
