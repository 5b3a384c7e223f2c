/*
 * Checks VideoPlayerActivity as it is opened from the main activity's video grid under
 * Robolectric. The tests cover which video plays, the next and previous bounds, completion, touch
 * gestures, restoring a saved position, errors, lock, crop modes and the last-viewed record.
 * allVideos builds MainActivity and waits until the grid holds the expected count. tap clicks a
 * grid row, takes the intent MainActivity started and builds the player from it, keeping its
 * controller in opened so a test can drive its lifecycle. Robolectric's shadow VideoView takes the
 * place of real playback: the tests seek, read its URI and call its stored listeners directly, and
 * idle advances the main looper clock so timed updates run.
 */
package zenvitec.hdvideoplayer.player_video;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import zenvitec.hdvideoplayer.AppTest;
import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.activity.MainActivity;
import zenvitec.hdvideoplayer.db.MyProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoPlayerActivityTest extends AppTest {

    /** The player that tap opened last. */
    private ActivityController<VideoPlayerActivity> opened;

    private MainActivity allVideos(int count) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid lookup is checked for null because the view may not exist yet, and the count
        // check waits until every seeded video is listed.
        waitFor(() -> grid(main) != null && grid(main).getAdapter().getCount() == count);
        return main;
    }

    private static AbsListView grid(MainActivity main) {
        return main.findViewById(R.id.grid);
    }

    private VideoPlayerActivity tap(MainActivity main, int position) {
        AbsListView grid = grid(main);
        // No item view is passed; the row is identified by position and by the adapter's id for
        // it, as a real click would do.
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
        // Robolectric does not start the activity itself; it only queues the intent, so the test
        // takes it from there and checks its target.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // Each call builds a new controller, so two taps on the same row create two players and
        // opened keeps only the latest.
        opened = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup();
        return opened.get();
    }

    private static String title(VideoPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.tv_title)).getText().toString();
    }

    private static VideoView videoView(VideoPlayerActivity player) {
        return player.findViewById(R.id.videoview);
    }

    @Test
    public void playsTheTappedVideo() throws Exception {
        video("Movies", "a", 100, 1000, 1000);
        File b = video("Movies", "b", 100, 1000, 1000);
        // Position 1 is the second of the two rows, and both the title and the VideoView's URI
        // must match the file b.
        VideoPlayerActivity player = tap(allVideos(2), 1);
        assertEquals("b", title(player));
        assertEquals(b.getAbsolutePath(), shadowOf(videoView(player)).getVideoURIString());
    }

    @Test
    public void nextAndPreviousStopAtTheEnds() throws Exception {
        video("Movies", "a", 100, 1000, 1000);
        video("Movies", "b", 100, 1000, 1000);
        File c = video("Movies", "c", 100, 1000, 1000);
        // Starting from the middle video b, two previous clicks reach a and then stay on it, and
        // three next clicks reach c and then stay on it.
        VideoPlayerActivity player = tap(allVideos(3), 1);
        View prev = player.findViewById(R.id.iv_prev);
        View next = player.findViewById(R.id.iv_next);
        prev.performClick();
        assertEquals("a", title(player));
        prev.performClick();
        assertEquals("a", title(player));
        next.performClick();
        next.performClick();
        assertEquals("c", title(player));
        next.performClick();
        assertEquals("c", title(player));
        // The URI check shows that the VideoView, and not only the title, ended on c.
        assertEquals(c.getAbsolutePath(), shadowOf(videoView(player)).getVideoURIString());
    }

    @Test
    public void completionPlaysTheNextVideoOnlyWhileSwitchingIsOn() throws Exception {
        video("Movies", "a", 100, 1000, 1000);
        File b = video("Movies", "b", 100, 1000, 1000);
        video("Movies", "c", 100, 1000, 1000);
        VideoPlayerActivity player = tap(allVideos(3), 0);
        // Both passes expect "b": the first completion, with switching on, moves from a to b, and
        // the second, with switching off, must leave b playing.
        for (boolean switching : new boolean[]{true, false}) {
            changeSetting("switch_to_next_video", switching);
            shadowOf(videoView(player)).getOnCompletionListener().onCompletion(new MediaPlayer());
            assertEquals("b", title(player));
        }
        assertEquals(b.getAbsolutePath(), shadowOf(videoView(player)).getVideoURIString());
    }

    @Test
    public void clockMovesAgainAfterAVolumeDragAndStopsWithThePlayer() throws Exception {
        video("Movies", "a", 100, 1000, 600_000);
        VideoPlayerActivity player = tap(allVideos(1), 0);
        View root = player.findViewById(R.id.rl_allview);
        TextView clock = player.findViewById(R.id.tv_curtime);
        // A down and up on the same spot is a tap on the volume side, not a drag.
        touch(root, MotionEvent.ACTION_DOWN, 250);
        touch(root, MotionEvent.ACTION_UP, 250);
        videoView(player).seekTo(5000);
        // Idling 1100 ms lets a timed update run after the seek, so 5000 ms shows as 00:05.
        idle(1100);
        assertEquals("00:05", clock.getText().toString());

        // A 100 px upward drag on the volume side is held still for 1500 ms partway through; after
        // release, the clock must show 65000 ms as 01:05 again.
        touch(root, MotionEvent.ACTION_DOWN, 250);
        touch(root, MotionEvent.ACTION_MOVE, 200);
        idle(1500);
        touch(root, MotionEvent.ACTION_MOVE, 150);
        touch(root, MotionEvent.ACTION_UP, 150);
        videoView(player).seekTo(65000);
        idle(1100);
        assertEquals("01:05", clock.getText().toString());

        // After the player is paused, stopped and destroyed, a further seek to 125000 ms must
        // leave the clock at 01:05, so its updates have ended.
        opened.pause().stop().destroy();
        videoView(player).seekTo(125000);
        idle(1100);
        assertEquals("01:05", clock.getText().toString());
    }

    @Test
    public void controlsHideAgainAfterABrightnessDrag() throws Exception {
        video("Movies", "a", 100, 1000, 600_000);
        VideoPlayerActivity player = tap(allVideos(1), 0);
        View root = player.findViewById(R.id.rl_allview);
        View decor = player.getWindow().getDecorView();
        touch(root, MotionEvent.ACTION_DOWN, 10, 250);
        touch(root, MotionEvent.ACTION_UP, 10, 250);
        // After a tap at the left edge, the decor view must still have visible system UI 500 ms
        // later.
        idle(500);
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());

        touch(root, MotionEvent.ACTION_DOWN, 10, 250); // the left side sets the brightness
        touch(root, MotionEvent.ACTION_MOVE, 10, 200);
        // The 3000 ms the finger stays down must not end the visible state, and only the 3100 ms
        // after release must bring back SYSTEM_UI_FLAG_FULLSCREEN.
        idle(3000);
        touch(root, MotionEvent.ACTION_UP, 10, 200);
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
        idle(3100);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());
    }

    /** A touch near the right edge, the volume side, at the given height. */
    private static void touch(View view, int action, float y) {
        // Sets x 10 px inside the right edge, so the touch uses the view's laid-out width.
        touch(view, action, view.getWidth() - 10, y);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, meta state is 0, and the event
        // goes through the view's full touch dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void positionSavedOnLeavingIsResumedOnceAndAReloadStartsOver() throws Exception {
        File a = video("Movies", "a", 100, 1000, 60000);
        MainActivity main = allVideos(1);
        VideoPlayerActivity first = tap(main, 0);
        videoView(first).seekTo(42000);
        // Leaving the first player at 42000 ms via the back button is what stores the position.
        first.findViewById(R.id.iv_back).performClick();

        VideoPlayerActivity again = tap(main, 0);
        // The second open must first show a dialog and must not set any source on the VideoView
        // until the dialog is answered.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertNull(shadowOf(videoView(again)).getVideoURIString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the negative button, after which the file is loaded at
        // the saved 42000 ms.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getAbsolutePath(), shadowOf(videoView(again)).getVideoURIString());
        assertEquals(42000, videoView(again).getCurrentPosition());

        MediaPlayer.OnPreparedListener prepared = shadowOf(videoView(again)).getOnPreparedListener();
        prepared.onPrepared(new MediaPlayer());
        // The first prepare after the restore keeps 42000 ms.
        assertEquals(42000, videoView(again).getCurrentPosition());
        shadowOf(videoView(again)).getOnCompletionListener().onCompletion(new MediaPlayer());
        videoView(again).seekTo(0); // the reloaded source starts at its beginning
        // After completion, the second prepare must leave the position at 0, so the saved position
        // is applied only once.
        prepared.onPrepared(new MediaPlayer());
        assertEquals(0, videoView(again).getCurrentPosition());
    }

    @Test
    public void errorIsHandledWithoutThePlayersOwnDialog() throws Exception {
        video("Movies", "a", 100, 1000, 1000);
        VideoPlayerActivity player = tap(allVideos(1), 0);
        // A listener that returns true tells VideoView the error is handled, so VideoView shows no
        // error dialog of its own.
        assertTrue(shadowOf(videoView(player)).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
    }

    @Test
    public void lockHidesTheControlsAndUnlockBringsThemBack() throws Exception {
        video("Movies", "a", 100, 1000, 1000);
        VideoPlayerActivity player = tap(allVideos(1), 0);
        int[] controls = {R.id.ly_floor, R.id.play_view, R.id.rl_tt};
        View unlock = player.findViewById(R.id.img_unlock);
        // The menu button locks the player: the three control containers become GONE and the
        // unlock image becomes VISIBLE, and clicking unlock reverses both.
        player.findViewById(R.id.iv_menu).performClick();
        for (int id : controls) {
            assertEquals(View.GONE, player.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, unlock.getVisibility());
        unlock.performClick();
        for (int id : controls) {
            assertEquals(View.VISIBLE, player.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, unlock.getVisibility());
    }

    @Test
    public void cropButtonCyclesItsThreeModes() throws Exception {
        video("Movies", "a", 100, 1000, 1000);
        VideoPlayerActivity player = tap(allVideos(1), 0);
        ImageView crop = player.findViewById(R.id.crop);
        // Four clicks go through the three modes and wrap back to STRETCH, and each step checks
        // both the toast text and the resource the button image was created from.
        String[] toasts = {"STRETCH", "FIT TO SCREEN", "CROP", "STRETCH"};
        int[] images = {R.drawable.fm_strech, R.drawable.fm_fitscreen, R.drawable.fm_crop, R.drawable.fm_strech};
        for (int i = 0; i < toasts.length; i++) {
            crop.performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(images[i], shadowOf(crop.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void openedVideoIsRecordedOnceInLastViewed() throws Exception {
        video("Movies", "a", 100, 1000, 1000);
        video("Movies", "b", 100, 1000, 1000);
        MainActivity main = allVideos(2);
        long id = grid(main).getAdapter().getItemId(1);
        // The same row is opened twice.
        tap(main, 1);
        tap(main, 1);
        try (Cursor rows = app.getContentResolver().query(MyProvider.lastViewUri, null, null, null, null)) {
            // Only one last-viewed row may exist after the two opens, and its track_id must be the
            // grid adapter's id for that row, stored as text.
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(String.valueOf(id), rows.getString(rows.getColumnIndex("track_id")));
        }
    }
}
