/*
 * Checks the in-app browser page: it loads the blog address from AppConfig, keeps web links inside
 * its WebView, and hands other schemes to the system as view intents.
 */
package zenvitec.hdvideoplayer.SplashExit34;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import zenvitec.hdvideoplayer.AppTest;
import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.SplashExit34.activities.WebActivity;
import zenvitec.hdvideoplayer.SplashExit34.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTest {

    @Test
    public void showsTheBlogAndHandsOtherSchemesToTheSystemWhenSomethingOpensThem() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView view = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(AppConfig.blogUrl, shadowOf(view).getLastLoadedUrl());
        // Returning false lets the WebView load an https link itself, with no activity started.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://studio-blog.example/post"));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:team@studio-blog.example"));
        Intent started = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("mailto:team@studio-blog.example", started.getDataString());

        // With unresolvable intents refused, a market link still counts as handled, yet nothing is
        // started.
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=photo.frame"));
        assertNull(shadowOf(web).getNextStartedActivity());
    }
}
