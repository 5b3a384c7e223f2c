package zenvitec.hdvideoplayer.activity;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Base screen that hosts one content fragment, and the app-wide settings read by the lists and
 * the player.
 */
public abstract class AppSettings extends AppCompatActivity {

    /**
     * Process-wide statics that are not saved here: every screen sees the same values, and they go
     * back to these defaults when the process restarts.
     */
    public static int layout = 0;
    public static int searchOrder = 0;
    public static boolean mainVideoViewer = true;
    public static boolean switchToNextVideo = true;
    public static boolean portraitModeOff = false;
    public static boolean sleepModeOff = false;

    protected abstract void loadFragment(Fragment fragment);
}
