/*
 * Shows the page at AppConfig.blogUrl full screen in a WebView with JavaScript enabled. Links with
 * http or https stay inside the view, and any other scheme is handed to the system through
 * ACTION_VIEW. Load errors appear as a short toast with the WebView's description, and Back closes
 * the screen instead of stepping back through the page history.
 */
package zenvitec.hdvideoplayer.SplashExit34.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.SplashExit34.config.AppConfig;

public class WebActivity extends AppCompatActivity{

    private WebView webView;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView = (WebView)findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Toast.makeText(WebActivity.this, description,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself. A "tel:" link fails both
                // tests and is sent to the system instead.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                else {
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // The link is then ignored and the page stays.
                    }
                    // True keeps the WebView from loading the URL, whether or not an app accepted
                    // the intent.
                    return true;
                }
            }
        });
        webView.loadUrl(AppConfig.blogUrl);
    }
}
