// Stand-in for the image loader's request builder: shows the placeholder, then fetches and decodes the image off the main thread.
package com.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.a.a.g.e;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestBuilder {

    // The last url asked for each view, so a recycled row keeps only its newest image.
    private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private e options;

    RequestBuilder(String url) {
        this.url = url;
    }

    // apply
    public RequestBuilder a(e options) {
        this.options = options;
        return this;
    }

    // into
    public void a(final ImageView view) {
        if (options != null && options.placeholder() != 0) {
            view.setImageResource(options.placeholder());
        }
        synchronized (pending) {
            pending.put(view, url);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pending) {
                            if (!url.equals(pending.get(view))) {
                                return;
                            }
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception err) {
            return null;
        }
    }
}
