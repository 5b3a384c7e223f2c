/*
 * Drives the splash screens against a local catalog server, whose URLs are written into AppConfig
 * before each test. The launcher activity is started to check the five-second hand-off to
 * SplashActivity2 and the one-time report of the app name. SplashActivity2 is then built directly
 * to check how the catalog is fetched, cached in SettingsStore with a fetch time, reused for six
 * hours and kept when a request fails. Each screen's grid adapter is read back as AppItem names to
 * see which list it shows.
 */
package zenvitec.hdvideoplayer.SplashExit34;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import host.CatalogServer;
import zenvitec.hdvideoplayer.AppTest;
import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.SplashExit34.activities.SplashActivity2;
import zenvitec.hdvideoplayer.SplashExit34.config.AppConfig;
import zenvitec.hdvideoplayer.SplashExit34.config.SettingsStore;
import zenvitec.hdvideoplayer.SplashExit34.model.AppItem;
import zenvitec.hdvideoplayer.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {

    /**
     * App names the local server returns, in the order the grid should show them.
     */
    private static final List<String> CATALOG = Arrays.asList("Photo Frame", "Music Box", "Note Pad");
    /**
     * One-entry catalog in the server's JSON shape, stored ahead of a screen so a cached list can
     * be told from a fetched one.
     */
    private static final String CACHED = "{\"data\":[{\"application_name\":\"Cached App\","
            + "\"application_link\":\"https://apps.example/cached\",\"icon\":\"cached.png\"}]}";

    private CatalogServer catalog;
    private SettingsStore store;

    /**
     * Runs before every test, so each one gets its own server, and activities built later reach it
     * through the static AppConfig URLs.
     */
    @Before
    public void startCatalog() throws Exception {
        catalog = CatalogServer.start();
        AppConfig.serviceUrl = catalog.serviceUrl();
        AppConfig.storeUrl = catalog.storeUrl();
        store = SettingsStore.getInstance(app);
    }

    @After
    public void stopCatalog() {
        catalog.stop();
    }

    @Test
    public void launcherSplashOpensStartScreenAfterFiveSecondsAndSendsTheNameOnce() throws Exception {
        Activity splash = launchSplash();
        // Idling 4900 ms leaves the splash on screen; the next 100 ms crosses five seconds, and
        // exactly one SplashActivity2 start follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SplashActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        waitFor(() -> catalog.storeRequests().size() == 1);
        // The name reaches the store endpoint form-encoded, with spaces as plus signs.
        assertEquals("app_name=HD+Video+Player", catalog.storeRequests().get(0));

        launchSplash();
        // Shutting down the inherited background executor and awaiting it lets any report queued
        // by the second launch finish, so a count still at one shows the name is sent once across
        // launches.
        background.shutdown();
        assertTrue(background.awaitTermination(10, TimeUnit.SECONDS));
        assertEquals(1, catalog.storeRequests().size());
    }

    @Test
    public void startScreenShowsTheCatalogAndCachesIt() throws Exception {
        SplashActivity2 screen = startScreen();
        waitFor(() -> names(screen).size() == 3);
        assertEquals(CATALOG, names(screen));
        assertTrue(store.getValue("splash1_json").contains("\"Music Box\""));
        // Milliseconds between now and the stored fetch time, parsed with the stored pattern; a
        // fresh fetch must give a value under a minute.
        long age = Calendar.getInstance().getTimeInMillis() - format().parse(store.getValue("time_of_get_app_splash")).getTime();
        assertTrue("fetch time " + age + " ms ago", age >= 0 && age < 60_000);
        assertEquals(1, catalog.splashRequests());
    }

    @Test
    public void cacheYoungerThanSixHoursIsShownWithoutARequest() throws Exception {
        store.setValue("splash1_json", CACHED);
        // 359 minutes is just inside the six-hour (360-minute) window, so the cached app shows
        // without a request.
        store.setValue("time_of_get_app_splash", minutesAgo(359));
        assertEquals(List.of("Cached App"), names(startScreen()));

        // At exactly 360 minutes the cache is stale and a fetch replaces it; one request in total
        // shows the first screen made none.
        store.setValue("time_of_get_app_splash", minutesAgo(360));
        SplashActivity2 stale = startScreen();
        waitFor(() -> names(stale).equals(CATALOG));
        assertEquals(1, catalog.splashRequests());
    }

    @Test
    public void failedRequestShowsTheCacheAndKeepsTheOldFetchTimeSoTheNextLaunchAsksAgain() throws Exception {
        store.setValue("splash1_json", CACHED);
        store.setValue("time_of_get_app_splash", "01-01-2020 00:00:00");
        // The appended path makes the catalog request fail, and the final count of one relies on
        // that failed request not being counted.
        AppConfig.serviceUrl = catalog.serviceUrl() + "missing/";
        // Threads alive before the screen starts; any new one with a default "Thread-" name is
        // joined for up to ten seconds, so the fetch time is read only after the failed request
        // ends.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        SplashActivity2 failed = startScreen();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10_000);
            }
        }
        // The old fetch time is far outside six hours, so the next screen asks again.
        assertEquals("01-01-2020 00:00:00", store.getValue("time_of_get_app_splash"));
        waitFor(() -> names(failed).equals(List.of("Cached App")));

        AppConfig.serviceUrl = catalog.serviceUrl();
        SplashActivity2 next = startScreen();
        waitFor(() -> names(next).equals(CATALOG));
        assertEquals(1, catalog.splashRequests());
    }

    @Test
    public void tapOnAnAppViewsItsLinkOrToastsWhenNothingCanOpenIt() throws Exception {
        SplashActivity2 screen = startScreen();
        GridView grid = screen.findViewById(R.id.gvfirstApps1);
        waitFor(() -> grid.getChildCount() == 3);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://apps.example/music-box"), view.getData());

        // From here Robolectric starts only intents some activity resolves, so the third app's
        // link has no handler and the screen falls back to a toast.
        shadowOf(app).checkActivities(true);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startButtonOpensTheMainScreen() throws Exception {
        SplashActivity2 screen = startScreen();
        waitFor(() -> names(screen).size() == 3);
        screen.findViewById(R.id.iv_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Resolves the launcher activity from the manifest, so the test follows whichever activity is
     * declared as the entry point.
     */
    private Activity launchSplash() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        launcher.setClassName(info.packageName, info.name);
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launcher).setup().get();
    }

    private static SplashActivity2 startScreen() {
        return Robolectric.buildActivity(SplashActivity2.class).setup().get();
    }

    /**
     * Gives an empty list while the grid has no adapter, so waitFor conditions can be checked
     * before loading ends.
     */
    private static List<String> names(Activity screen) {
        Adapter adapter = ((GridView) screen.findViewById(R.id.gvfirstApps1)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((AppItem) adapter.getItem(i)).getName());
        }
        return names;
    }

    /**
     * Day-month-year with 24-hour time in the default time zone; parse and minutesAgo depend on it
     * matching the stored fetch time.
     */
    private static SimpleDateFormat format() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    }

    private static String minutesAgo(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, -minutes);
        return format().format(time.getTime());
    }
}
