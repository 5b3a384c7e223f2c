/*
 * Keeps a Context and the PlayerHelperCallback that setCallback replaces; this class never calls
 * either callback method.
 */
package zenvitec.hdvideoplayer.player_video;

import android.content.Context;

/**
 * Holds the player's source callback.
 */
public class PlayerHelper {
    private Context context;
    private PlayerHelperCallback callback;

    public interface PlayerHelperCallback {
        void onSourceReady();

        void onSourceReleased();
    }

    public PlayerHelper(Context context) {
        this.context = context;
    }

    public void setCallback(PlayerHelperCallback callback) {
        this.callback = callback;
    }
}
