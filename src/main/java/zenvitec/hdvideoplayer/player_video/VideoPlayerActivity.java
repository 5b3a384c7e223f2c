/*
 * Plays a list of videos handed over in the launching intent, one at a time in a VideoView, with a
 * sliding control overlay, touch gestures and remembered playback positions. onCreate reads the
 * playlist and start index, binds the views and calls playVideo. playVideo sizes the layout,
 * either loads the URI or asks whether to resume, and installs the prepared, info, completion and
 * error listeners. The main-thread uiHandler runs a once-a-second progress tick, the auto-hide of
 * the controls, the application of a gesture seek and the hiding of the gesture overlay; the
 * seeking and gestureActive flags suspend the tick and the auto-hide. Positions are kept in the
 * "LastVideoContinue" preferences, keyed by the last path segment of the URI, next to one shared
 * PAUSED flag. Touches go through TouchListener to a GestureDetector whose listener turns vertical
 * drags into volume or brightness changes and horizontal drags into a pending seek that is applied
 * when the finger lifts.
 */
package zenvitec.hdvideoplayer.player_video;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;

import zenvitec.hdvideoplayer.activity.AppSettings;
import zenvitec.hdvideoplayer.model.Track;
import zenvitec.hdvideoplayer.utils.DisplayUtils;

public class VideoPlayerActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerHelper.PlayerHelperCallback {

    private RelativeLayout toolbar ;
    private RelativeLayout forwardLayout ;
    private RelativeLayout loadingView ;
    private RelativeLayout rootLayout ;
    private RelativeLayout gestureOverlay ;
    private LinearLayout floorLayout ;
    private LinearLayout playView ;
    private ImageView playPauseButton;
    private ImageView backButton;
    private ImageView fullscreenButton;
    private ImageView cropButton ;

    private ImageView unlockButton ;
    private ImageView prevButton;
    private ImageView nextButton ;
    private ImageView menuButton ;
    private ImageView volumeIcon ;
    private VideoView videoView ;
    private TextView titleText ;
    private SeekBar timeSeekBar;
    private TextView currentTimeText ;
    private TextView totalTimeText ;
    private TextView tipText ;
    private TextView volumeText ;
    private TextView forwardText ;
    private TextView forwardMinText ;

    /**
     * Total length in milliseconds, read when rendering starts; onProgressChanged maps seek-bar
     * drags through it, so before that event it is 0 and every drag maps to position 0.
     */
    private long duration ;
    private String currentPath ;
    private String currentTitle ;
    private AudioManager audioManager;
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; while set, the progress tick stops
     * rescheduling and the auto-hide message does nothing.
     */
    private boolean seeking ;
    /**
     * Index into playlist of the item on screen; next and prev move it by one, and the completion
     * listener compares it with the last index.
     */
    int currentIndex ;
    /**
     * Static, so one value is shared by all instances of the activity; getFileName of it is the
     * preference key used when saving a position.
     */
    static Uri currentUri;
    /**
     * When true, playVideo skips the resume dialog for a file with a saved position and starts it
     * at 0 instead.
     */
    boolean restartFromStart = false;
    ArrayList<Track> playlist ;
    ArrayList<Object> items = new ArrayList<>();
    /**
     * Index from the EXTRA_POSITION intent extra, default 0; it picks the first title and path in
     * onCreate.
     */
    int startPosition ;
    PlayerHelper helper ;
    /**
     * onError reloads the source while errorCount is at most this; see the trace in onError.
     */
    private final int MAX_ERRORS = 5;

    /**
     * Set by the menu button and cleared by the unlock button; while true, onScroll ignores drags
     * and the controls stay hidden.
     */
    boolean locked ;
    private int maxVolume;


    private final String LOG_TAG = "bst_MainActivity_max";


    /**
     * Set just before a back-press leaves the activity, so onPause takes its saving branch.
     */
    private boolean backPressed ;

    /**
     * Mode values for applyAspectRatio; any other value makes it return without resizing.
     */
    private static int RATIO_4_3  = 1;
    private static int RATIO_16_9 = 2;
    private static int RATIO_ORIGINAL = 0;
    /**
     * Pending gesture seek target in milliseconds, or -1 when none is pending; seekByGesture sets
     * it and message 3 applies it and resets it.
     */
    private long seekTarget = -1L;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Brightness at the start of the current drag, or -1 when not yet captured; onGestureEnd
     * resets it, so each step is measured from the value at the start of the gesture rather than
     * added up.
     */
    private float savedBrightness = -1;
    /**
     * Music-stream volume at the start of the current drag, or -1 when not captured; reset by
     * onGestureEnd like savedBrightness.
     */
    private int savedVolume = -1;


    /**
     * Crop-button state; each click advances it 1, 2, 3, and step 3 sets it back to 0 so the cycle
     * repeats.
     */
    int cropStep = 0 ;
    private int errorCount = 0;
    /**
     * Aspect mode reapplied by onConfigurationChanged after each rotation.
     */
    private int aspectMode = RATIO_16_9 ;
    /**
     * Milliseconds the controls stay up before message 2 hides them.
     */
    private int hideDelay = 3000;



    /**
     * Carries the four timed UI jobs keyed by msg.what; all run on the main looper, so they can
     * touch views directly.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Applies the seek built up by a horizontal drag: hides the +/- readout, jumps to
                // seekTarget, restarts the playback that seekByGesture paused, and marks no seek
                // pending.
                case 3:
                    forwardText.setText("");
                    forwardMinText.setText("");
                    forwardLayout.setVisibility(View.GONE);
                    videoView.seekTo((int) seekTarget);
                    videoView.start(); // since we paused it in onScroll
                    seekTarget = -1L;
                    break;

                // Progress tick: it reschedules itself every second only while no seek-bar drag or
                // gesture is active, so either one ends the loop until showControls,
                // onStopTrackingTouch or onGestureEnd sends message 1 again.
                case 1:
                    updateProgress();
                   if (!seeking && !gestureActive){
                        sendMessageDelayed(obtainMessage(1), 1000);
                        updatePlayButton();
                    }
                    break;

                // Auto-hide; skipped while the user is dragging so the controls do not slide away
                // under the finger.
                case 2:
                    if (!seeking && !gestureActive) {
                        hideControls();
                    }
                    break;

                // Sent 500 ms after a gesture ends to clear the volume/brightness overlay and the
                // loading view.
                case 4:
                    gestureOverlay.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    break;
            }
        }
    };







    @Override
    public void onSourceReady() {

    }

    @Override
    public void onSourceReleased() {

    }
    /**
     * Ignores an empty playlist or an index at or past its end; the path comes from getTrackName
     * and the title from getStream, and any exception while loading is printed and swallowed.
     */
    public void playItemSafely(int index) {
        if (playlist.size() <= 0 || index >= playlist.size())return;
        try {

            currentPath = playlist.get(index).getTrackName();
            titleText.setText(playlist.get(index).getStream());
            currentUri = Uri.parse(currentPath);
            playVideo(currentUri);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    SharedPreferences prefs;

    int resumePosition;

    /**
     * Wraps the URI string in a File and takes its last segment, e.g. "/storage/Movies/a.mp4"
     * gives "a.mp4"; two URIs ending in the same segment therefore share one saved position.
     */
    String getFileName(Uri uri)
    {
        return new File(uri.toString()).getName();
    }

    /**
     * Neither argument is used: the result is the single PAUSED flag shared by every file. The
     * call also loads the prefs field, which playVideo and the Resume button read right after.
     */
    private boolean hasSavedPosition(String fileName, final VideoView vidview)
    {
        prefs = this.getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
        return  (prefs.getBoolean("PAUSED", false));
    }

    /**
     * The dialog title is the preference key; "Start Over" clears the saved position before
     * loading, while "Resume" reads it and seeks.
     */
    public void showResumeDialog(final String key, final VideoView vidview){

        AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this);

        builder.create().getWindow().setLayout(600, 400);

        builder
                .setMessage("Do you wish to resume from where you stopped?" )
                .setCancelable(false)
                .setIcon(zenvitec.hdvideoplayer.R.mipmap.ic_launcher)
                .setTitle(key)
                .setPositiveButton("Start Over",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Zeroing the entry and clearing PAUSED makes onPrepared skip its seek, so
                        // playback starts at 0.
                        clearPosition(key, vidview);
                        vidview.setVideoURI(currentUri);

                    }
                })
                .setNegativeButton("Resume", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // prefs was loaded by the hasSavedPosition call in playVideo that led to
                        // this dialog.
                        resumePosition = prefs.getInt(key, 0);
                        vidview.setVideoURI(currentUri);
                        // PAUSED is still set, so onPrepared seeks to the stored value again once
                        // the media is ready and then zeroes it.
                        seekAndPlay(resumePosition, vidview);


                    }
                });
        builder.create().show();
    }

    private void seekAndPlay(int pos, final VideoView vidview){
        vidview.seekTo(pos);
        vidview.start();
    }
    /**
     * Stores the current position in milliseconds under key and raises the shared PAUSED flag;
     * commit writes synchronously before returning.
     */
    public void savePosition(String key, VideoView vidview){
        prefs = this.getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, vidview.getCurrentPosition());
        editor.putBoolean("PAUSED", true);
        editor.commit();

    }

    /**
     * Zeroes the entry and clears PAUSED, which makes hasSavedPosition false for every file until
     * the next savePosition.
     */
    public void clearPosition(String key, VideoView vidview){
        prefs = this.getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, 0);
        editor.putBoolean("PAUSED", false);
        editor.commit();
    }

    /**
     * Only the empty list and negative indexes are rejected; the prev button, its one caller, only
     * decrements from a valid index, so pos stays below the size.
     */
    public void playItemAt(int pos) {
        if (playlist.size() <= 0 || pos < 0)return;
        currentPath = playlist.get(pos).getTrackName();
        titleText.setText(playlist.get(pos).getStream());
        currentUri = Uri.parse(currentPath);
        playVideo(currentUri);
        return;
    }





    /**
     * Sizes the root layout to the screen, hides the controls, then picks how to load. Example:
     * PAUSED set and 42000 stored for this file → the dialog shows and loading waits for a button
     * (or with restartFromStart the file starts at 0); PAUSED set but 0 stored, or PAUSED clear →
     * the URI loads at once and onPrepared starts it.
     */
    private void playVideo(Uri uri) {


        screenWidth = DisplayUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getScreenHeight(this);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        lp.height = screenHeight;
        lp.width = screenWidth;
        rootLayout.setLayoutParams(lp);

        hideControls();

        // This call also loads prefs, which the next line reads.
        if (hasSavedPosition(getFileName(uri), videoView)){
        resumePosition = prefs.getInt(getFileName(uri), 0);
            if (resumePosition > 0){
                if (restartFromStart)
                {
                    videoView.setVideoURI(uri);

                    seekAndPlay(0, videoView);

                }
                else
                {
                    showResumeDialog(getFileName(uri), videoView);
                }
            }
        else
            videoView.setVideoURI(uri);
    }
    else
        videoView.setVideoURI(uri);

        // Fires after every setVideoURI, including the reloads after completion and errors. A saved
        // position is sought once and then set to 0, so a reload starts from the beginning.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (hasSavedPosition(getFileName(uri), videoView)) {
                resumePosition = prefs.getInt(getFileName(uri), 0);
                videoView.seekTo(resumePosition);
                // Only this file's entry is zeroed; PAUSED stays set, so later files still go
                // through the saved-position check.
                prefs.edit().putInt(getFileName(uri), 0).commit();

                }
                videoView.start();
            }
        });
        videoView.setOnInfoListener(new PlayerInfoListener());

        // On completion playback moves to the next item as the next button does, when the setting
        // is on and there is one; otherwise the same URI is loaded again and onPrepared starts it.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(LOG_TAG, "onCompletion");
                // The loading view stays up until the next info event or the gesture-end message 4
                // hides it.
                loadingView.setVisibility(View.VISIBLE);
                updatePlayButton();
                // The old player is stopped and released before the next item or the reload of
                // this one is loaded.
                videoView.stopPlayback();
                mp.release();
                if (AppSettings.switchToNextVideo && currentIndex < playlist.size() - 1) onClick(nextButton);
                else videoView.setVideoURI(uri);

            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {


                // errorCount starts at 0 and is checked before it grows: errors seen at counts 0
                // to 5 reload the source, six reloads in all, and the seventh shows the dialog.
                // The count is kept for the life of the activity, across playlist items.
                if (errorCount > MAX_ERRORS) {
                    new AlertDialog.Builder(VideoPlayerActivity.this).setMessage("error.....")
                            .setPositiveButton(zenvitec.hdvideoplayer.R.string.ok, new ErrorDialogListener())
                            .setCancelable(false)
                            .show();
                } else {
                    videoView.stopPlayback();
                    mp.release();
                    videoView.setVideoURI(uri);
                }
                errorCount++;

                // Returning true marks the error as handled, so VideoView shows no dialog of its own.
                return true;
            }

            // Closes the activity when the error dialog's OK is pressed.
            class ErrorDialogListener implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }
        });
    }

    /**
     * Flips between landscape and portrait.
     */
    @SuppressLint("WrongConstant")
    private void toggleOrientation() {
        // Any requested orientation other than landscape, including unspecified, switches to
        // landscape.
        this.setRequestedOrientation(this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * In landscape the first back press only turns the screen to portrait; backPressed is set
     * before super so that the onPause that follows saves the position.
     */
    @SuppressLint("WrongConstant") @Override
    public void onBackPressed() {
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            backPressed = true;
            super.onBackPressed();
        }

    }
    /**
     * Makes the video view take its content's width and fill its parent's height; this is the
     * third step of the crop cycle.
     */
    private void cropVideo(VideoView video) {
        ViewGroup.LayoutParams parms = video.getLayoutParams();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int width = parms.width / parms.height;
        int width1 = point.x / point.y;
        parms.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        parms.height = ViewGroup.LayoutParams.MATCH_PARENT;
        video.setLayoutParams(parms);
    }
    /**
     * True from the first drag step until the finger lifts, or until the next down or tap; while
     * true, the tick and the auto-hide stand still.
     */
    private boolean gestureActive = false;
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Also called by the completion listener with nextButton to move to the next item.
        switch (v.getId()) {
            case zenvitec.hdvideoplayer.R.id.iv_back: {
                // In landscape back returns to portrait and stays open; in portrait it saves the
                // position and closes. Both paths save under the current file's key.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    savePosition(getFileName(currentUri),videoView);
                } else {
                    savePosition(getFileName(currentUri),videoView);
                    finish();
                }

            }
            break;
            case zenvitec.hdvideoplayer.R.id.iv_start_pause:
                // The icon is updated right after each change so it matches isPlaying.
                if (videoView.isPlaying())
                {
                    videoView.pause();
                    updatePlayButton();
                }
                else{
                    videoView.start();
                    updatePlayButton();
                }

            break;
            case zenvitec.hdvideoplayer.R.id.iv_fullscreen: {
                toggleOrientation();
            }
            break;
            // Locks the screen: hides every control but the unlock button, and onScroll ignores
            // drags until unlock.
            case zenvitec.hdvideoplayer.R.id.iv_menu:
                floorLayout.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                unlockButton.setVisibility(View.VISIBLE);
                volumeIcon.setVisibility(View.GONE);
                volumeText.setVisibility(View.GONE);
                locked = true;
                break;
            case zenvitec.hdvideoplayer.R.id.iv_next:

                // Saves the current item's position under its own key before moving, so returning
                // to it can offer to resume; the last item does nothing.
                if (currentIndex < playlist.size() - 1) {
                    savePosition(getFileName(currentUri),videoView);
                    currentIndex++;
                    playItemSafely(currentIndex);

                }
                break;

            case zenvitec.hdvideoplayer.R.id.iv_prev:

                // Same as next but backwards; the first item does nothing.
                if (currentIndex > 0) {
                    savePosition(getFileName(currentUri),videoView);
                    currentIndex--;
                    playItemAt(currentIndex);

                }

                break;

            case zenvitec.hdvideoplayer.R.id.img_unlock:

                floorLayout.setVisibility(View.VISIBLE);
                playView.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                unlockButton.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.VISIBLE);
                volumeText.setVisibility(View.VISIBLE);
                locked = false;

                break;
            // Cycles modes: a click at step 0 goes to 1 (stretch), at 1 to 2 (fit to screen), at 2
            // to 3 (crop) and resets to 0.
            case zenvitec.hdvideoplayer.R.id.crop: {
                cropStep++;
                if (cropStep == 1) {
                    cropButton.setImageResource(zenvitec.hdvideoplayer.R.drawable.fm_strech);
                    stretchVideo();
                Toast.makeText(this, "STRETCH", Toast.LENGTH_SHORT).show();

                }
                else if (cropStep == 2) {
                    cropButton.setImageResource(zenvitec.hdvideoplayer.R.drawable.fm_fitscreen);
                    fitToScreen();
                    Toast.makeText(this, "FIT TO SCREEN", Toast.LENGTH_SHORT).show();

                } else

                    {
                    cropButton.setImageResource(zenvitec.hdvideoplayer.R.drawable.fm_crop);
                    cropVideo(videoView);
                    Toast.makeText(this, "CROP", Toast.LENGTH_SHORT).show();

                cropStep = 0;

            }
        }
            break;
        }
    }

    /**
     * Sets the same wrap-width, match-height layout as cropVideo; step 1 of the crop cycle.
     */
    private void stretchVideo() {
        ViewGroup.LayoutParams parms = videoView.getLayoutParams();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int width = parms.width / parms.height;
        int width1 = point.x / point.y;
        parms.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        parms.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(parms);

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both branches resize the root to the new screen size and swap the fullscreen icon, then
        // the aspect mode is reapplied.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            lp.height = DisplayUtils.getScreenHeight(this);
            lp.width = DisplayUtils.getScreenWidth(this);
            rootLayout.setLayoutParams(lp);
            fullscreenButton.setImageResource(zenvitec.hdvideoplayer.R.drawable.fm_icon_live_normal);
        } else {

            // The portrait branch sets the fullscreen window flag again before resizing.
            getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);



            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            lp.height = DisplayUtils.getScreenHeight(this);
            lp.width = DisplayUtils.getScreenWidth(this);
            rootLayout.setLayoutParams(lp);
            fullscreenButton.setImageResource(zenvitec.hdvideoplayer.R.drawable.fm_icon_live_fullscreen_normal);
        }

        applyAspectRatio(aspectMode);
    }
    /**
     * Size comes from the requested orientation, not the current configuration. Landscape scales
     * from the height: height 1080 at 16:9 gives (1080/9)*16 = 1920, at 4:3 (1080/3)*4 = 1440; the
     * division runs first, so height 1000 at 16:9 gives 111*16 = 1776. Portrait scales from the
     * width: width 1080 at 16:9 gives 1080*9/16 = 607.
     */
    public void applyAspectRatio(int mode) {
        screenWidth = DisplayUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getScreenHeight(this);
        int width = 0;
        int height = 0;
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (mode == RATIO_4_3) {
                height = screenHeight;
                width = (screenHeight / 3) * 4;
            } else if (mode == RATIO_16_9) {
                height = screenHeight;
                width = (screenHeight / 9) * 16;
            } else if (mode == RATIO_ORIGINAL) {
                // Original mode keeps the view's current laid-out size.
                width = videoView.getWidth();
                height = videoView.getHeight();
            } else {
                return;
            }
        } else if (mode == RATIO_4_3) {
            width = screenWidth;
            height = (screenWidth * 3) / 4;
        } else if (mode == RATIO_16_9) {
            width = screenWidth;
            height = (screenWidth * 9) / 16;
        } else if (mode == RATIO_ORIGINAL) {
            width = videoView.getWidth();
            height = videoView.getHeight();
        } else {
            return;
        }

        // A view not yet laid out reports 0, and then the layout is left unchanged.
        if (width > 0 && height > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            videoView.setLayoutParams(lp);
        }
    }
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window set up first: fullscreen, landscape, and the screen held on while the activity
        // shows.
        super.onCreate(savedInstanceState);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        setContentView(zenvitec.hdvideoplayer.R.layout.activity_video_player);

        // The intent must carry a non-empty EXTRA_VIDEOS list and an EXTRA_POSITION inside it; the
        // reads below index into it without checks.
        playlist = getIntent().getParcelableArrayListExtra("EXTRA_VIDEOS");
        startPosition = getIntent().getIntExtra("EXTRA_POSITION", 0);
        if (playlist.size() > 1) {
            // Starts at the intent's position, then tracks prev, next and completion.
            currentIndex = startPosition;
            Log.v("mPosition selected", playlist.get(currentIndex).getTrackName());
            Log.v("mPosition selected", playlist.get(currentIndex).getStreamUrl());
            Log.v("mPosition selected", "" + currentIndex + "");
        } else {
            currentIndex = startPosition;
            Log.v("mPosition selected", playlist.get(currentIndex).getTrackName());
            Log.v("mPosition selected", playlist.get(currentIndex).getStreamUrl());
            Log.v("mPosition selected", "" + currentIndex + "");
        }
        for (int i = 0; i < playlist.size(); i++) {
            Log.v("mPosition - path", playlist.get(i).getTrackName());
            Log.v("mPosition - Album name", playlist.get(i).getStreamUrl());
            Log.v("mPosition -",""+i);
        }

        // The helper reports back through onSourceReady and onSourceReleased, which do nothing
        // here.
        helper = new PlayerHelper(this);
        helper.setCallback(this);
        playView = (LinearLayout) findViewById(zenvitec.hdvideoplayer.R.id.play_view) ;
        currentTitle=playlist.get(startPosition).getStream();
        currentPath = playlist.get(startPosition).getTrackName();
        titleText = findViewById(zenvitec.hdvideoplayer.R.id.tv_title);
        currentUri = Uri.parse(currentPath);
        titleText.setText(currentTitle);
        videoView = findViewById(zenvitec.hdvideoplayer.R.id.videoview);
        cropButton = findViewById(zenvitec.hdvideoplayer.R.id.crop);
        cropButton.setOnClickListener(this);
        menuButton = findViewById(zenvitec.hdvideoplayer.R.id.iv_menu);
        menuButton.setOnClickListener(this);
        prevButton = findViewById(zenvitec.hdvideoplayer.R.id.iv_prev);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(zenvitec.hdvideoplayer.R.id.iv_next);
        nextButton.setOnClickListener(this);
        unlockButton = findViewById(zenvitec.hdvideoplayer.R.id.img_unlock);
        unlockButton.setOnClickListener(this);
        toolbar = findViewById(zenvitec.hdvideoplayer.R.id.rl_tt);
        toolbar.setOnClickListener(this);
        rootLayout = findViewById(zenvitec.hdvideoplayer.R.id.rl_allview);
        loadingView = findViewById(zenvitec.hdvideoplayer.R.id.load_view);
        gestureOverlay = findViewById(zenvitec.hdvideoplayer.R.id.voice_light);
        backButton = findViewById(zenvitec.hdvideoplayer.R.id.iv_back);
        backButton.setOnClickListener(this);
        fullscreenButton = findViewById(zenvitec.hdvideoplayer.R.id.iv_fullscreen);
        fullscreenButton.setOnClickListener(this);
        playPauseButton = findViewById(zenvitec.hdvideoplayer.R.id.iv_start_pause);
        playPauseButton.setOnClickListener(this);
        volumeIcon = findViewById(zenvitec.hdvideoplayer.R.id.img_voice_light);
        floorLayout = findViewById(zenvitec.hdvideoplayer.R.id.ly_floor);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The video view starts sized to the full display in pixels, as fitToScreen also does.
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        videoParams.width = displayMetrics.widthPixels;
        videoParams.height = displayMetrics.heightPixels;
        videoParams.leftMargin = 0;
        videoView.setLayoutParams(videoParams);
        tipText = findViewById(zenvitec.hdvideoplayer.R.id.tv_tip);
        volumeText = findViewById(zenvitec.hdvideoplayer.R.id.tv_voice_light);
        totalTimeText = findViewById(zenvitec.hdvideoplayer.R.id.tv_time);
        currentTimeText = findViewById(zenvitec.hdvideoplayer.R.id.tv_curtime);
        forwardText = findViewById(zenvitec.hdvideoplayer.R.id.tv_forward);
        forwardLayout = (RelativeLayout) findViewById(zenvitec.hdvideoplayer.R.id.rel_forward);
        forwardMinText = findViewById(zenvitec.hdvideoplayer.R.id.tv_forward_min);
        timeSeekBar = findViewById(zenvitec.hdvideoplayer.R.id.sb_time);
        // Progress runs in thousandths of the duration: 30 s into a 120 s video is 250.
        timeSeekBar.setMax(1000);
        timeSeekBar.setOnSeekBarChangeListener(this);
        audioManager = (AudioManager) getSystemService(this.AUDIO_SERVICE);
        // The top of the music stream's range, used to scale volume drags.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Touches on the root go to TouchListener, which forwards them to the gesture detector.
        gestureDetector = new GestureDetector(this, new VideoGestureListener());
        rootLayout.setClickable(true);
        rootLayout.setOnTouchListener(new TouchListener());
        // Runs after every view is bound, because playVideo and its listeners use them.
        playVideo(currentUri);

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Only a back-press exit, or a disabled video view, saves the position here; other pauses,
        // such as switching apps, leave the stored entry as it was.
        if (!backPressed && videoView.isEnabled()) {
			videoView.isPlaying();

        } else {
            savePosition(getFileName(currentUri), videoView);
            videoView.stopPlayback();
            videoView.resume();
            videoView.pause();
        }
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser){
            Log.d("sqqqq","onProgressChanged");
            // Maps user drags to milliseconds: duration 120000 at progress 250 gives 30000;
            // programmatic progress changes from the tick are ignored through fromUser.
            int newPosition = (int) (duration * progress * 1.0/1000);
            videoView.seekTo(newPosition);
            currentTimeText.setText(DisplayUtils.formatTime(newPosition));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the VideoView to resume after the activity comes back.
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-rescheduling tick and every other pending message with the screen.
        uiHandler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The music stream is muted while the thumb is dragged and unmuted in onStopTrackingTouch.
        seeking = true;
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    /**
     * Runs only while the controls are on screen, and then clears controlsShown.
     */
    private void hideControls() {
        // Unlike the gesture listener's version, this one leaves playView in place.
        if (controlsShown){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            hideToolbar(toolbar);
            hideFloor(floorLayout);
            controlsShown = false;
        }
    }
    /**
     * Starts true, so the hideControls in playVideo slides the controls out.
     */
    private boolean controlsShown = true;
    /**
     * Restarts the progress tick and replaces any pending auto-hide; a delay of 0 keeps the
     * controls up until something hides them.
     */
    private void showControls(int delay) {
        if (!controlsShown) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            showToolbar(toolbar);
            showFloor(floorLayout);
            controlsShown = true;
            uiHandler.sendEmptyMessage(1);
            uiHandler.removeMessages(2);
            if (delay != 0){
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2), delay);
            }
        }
    }
    /**
     * Example: 45000 ms of 180000 gives progress 250; the buffer percentage times 10 fits the same
     * 0–1000 range. Returns the position, or 0 while a drag or gesture holds the tick.
     */
    private long updateProgress() {
        if (!seeking &&!gestureActive) {
            long position = this.videoView.getCurrentPosition();
            long duration = this.videoView.getDuration();
            if (this.timeSeekBar != null) {
                if (duration > 0) {
                    this.timeSeekBar.setProgress((int) (position * 1000L / duration));
                }

                this.timeSeekBar.setSecondaryProgress(this.videoView.getBufferPercentage() * 10);
            }

            this.currentTimeText.setText(DisplayUtils.formatTime(position));
            return position;
        }

        return 0L;
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        seeking = false;
        // Restarts the auto-hide and the tick that stopped while the thumb was held.
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2), hideDelay);
        uiHandler.sendEmptyMessageDelayed(1,1000);
    }

    /**
     * Slides the view up from 0 to minus (55 dp plus the status-bar height on KitKat and later, or
     * 55 dp alone on earlier versions) over 500 ms.
     */
    private void hideToolbar(View view) {
        float[] translation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            translation = new float[2];
            translation[0] = 0.0f;
            translation[1] = -(((float) DisplayUtils.dpToPx(this, 55.0f)) + ((float) DisplayUtils.getStatusBarHeight(this)));
        } else {
            translation = new float[2];
            translation[0] = 0.0f;
            translation[1] = -((float) DisplayUtils.dpToPx(this, 55.0f));
        }
        ValueAnimator animator = ValueAnimator.ofFloat(translation);
        animator.setTarget(view);
        animator.setDuration(500).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
            }
        });
    }

    /**
     * Reverse of hideToolbar: slides from the same offset back to 0 over 500 ms.
     */
    public void showToolbar(View view) {
        float[] translation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            translation = new float[2];
            translation[0] = -(((float) DisplayUtils.dpToPx(this, 55.0f)) + ((float) DisplayUtils.getStatusBarHeight(this)));
            translation[1] = 0.0f;
        } else {
            translation = new float[2];
            translation[0] = -((float) DisplayUtils.dpToPx(this, 55.0f));
            translation[1] = 0.0f;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(translation);
        animator.setTarget(view);
        animator.setDuration(500).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
            }
        });
    }

    /**
     * Slides the view up from 75 dp (plus the status-bar height on KitKat and later) below its
     * place to 0 over 400 ms.
     */
    public void showFloor(View view) {
        float[] translation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            translation = new float[2];
            translation[0] = ((float) DisplayUtils.dpToPx(this, 75.0f)) + ((float) DisplayUtils.getStatusBarHeight(this));
            translation[1] = 0.0f;
        } else {
            translation = new float[2];
            translation[0] = DisplayUtils.dpToPx(this, 75.0f);
            translation[1] = 0.0f;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(translation);
        animator.setTarget(view);
        animator.setDuration(400).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
            }
        });
    }

    /**
     * Reverse of showFloor: slides the view down to 75 dp (plus status bar) over 400 ms.
     */
    private void hideFloor(View view) {
        float[] translation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            translation = new float[2];
            translation[0] = 0.0f;
            translation[1] = ((float) DisplayUtils.dpToPx(this, 75.0f)) + ((float) DisplayUtils.getStatusBarHeight(this));
        } else {
            translation = new float[2];
            translation[0] = 0.0f;
            translation[1] = DisplayUtils.dpToPx(this, 75.0f);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(translation);
        animator.setTarget(view);
        animator.setDuration(400).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
            }
        });
    }

    /**
     * Called by TouchListener when a finger lifts after a drag; clearing the saved values makes
     * the next drag capture fresh ones.
     */
    private void onGestureEnd() {
        gestureActive = false;
        savedVolume = -1;
        savedBrightness = -1;

        if (seekTarget >= 0) {
            // Any queued seek message is removed first so the target is applied once, right away.
            uiHandler.removeMessages(3);
            uiHandler.sendEmptyMessage(3);
        }
        // The tick and the auto-hide stopped during the gesture; a tick still pending is replaced,
        // so one loop runs.
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2), hideDelay);
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessageDelayed(1, 1000);

        // The overlay is hidden 500 ms later, replacing any earlier hide request.
        uiHandler.removeMessages(4);
        uiHandler.sendEmptyMessageDelayed(4, 500);
    }
    GestureDetector gestureDetector;
    /**
     * gestureStarted is raised on each down, so the first scroll of a gesture fixes its direction
     * and screen side for the rest of it.
     */
    public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {


        private boolean gestureStarted;
        private boolean horizontalSwipe;
        private boolean rightSide;

        /**
         * Hides playView as well as the toolbar and floor; this version, not the activity's, is
         * the one that onSingleTapUp and adjustVolume call.
         */
        public void hideControls() {
            if (controlsShown) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                VideoPlayerActivity.this.hideToolbar(toolbar);
                hideFloor(floorLayout);
                hideFloor(playView);
                controlsShown = false;
            }
        }
        /**
         * Counterpart of hideControls here: slides the toolbar, floor and playView back and
         * restarts the tick and the auto-hide.
         */
        public void showControls(int delay) {
            if (!controlsShown) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                VideoPlayerActivity.this.showToolbar(toolbar);
                showFloor2(floorLayout);
                showFloor2(playView);
                controlsShown = true;
                uiHandler.sendEmptyMessage(1);
                uiHandler.removeMessages(2);
                if (delay != 0) {
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2), delay);
                }
            }
        }
        /**
         * Like showFloor but starts 55 dp (plus status bar) below place instead of 75 dp.
         */
        public void showFloor2(View view) {
            float[] translation;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                translation = new float[2];
                translation[0] = ((float) DisplayUtils.dpToPx(VideoPlayerActivity.this, 55.0f)) + ((float) DisplayUtils.getStatusBarHeight(VideoPlayerActivity.this));
                translation[1] = 0.0f;
            } else {
                translation = new float[2];
                translation[0] = DisplayUtils.dpToPx(VideoPlayerActivity.this, 55.0f);
                translation[1] = 0.0f;
            }
            ValueAnimator animator = ValueAnimator.ofFloat(translation);
            animator.setTarget(view);
            animator.setDuration(400).start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    view.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
                }
            });
        }
        /**
         * Same animation as the activity's hideToolbar.
         */
        public void hideToolbar(View view) {
            float[] translation;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                translation = new float[2];
                translation[0] = 0.0f;
                translation[1] = -(((float) DisplayUtils.dpToPx(VideoPlayerActivity.this, 55.0f)) + ((float) DisplayUtils.getStatusBarHeight(VideoPlayerActivity.this)));
            } else {
                translation = new float[2];
                translation[0] = 0.0f;
                translation[1] = -((float) DisplayUtils.dpToPx(VideoPlayerActivity.this, 55.0f));
            }
            ValueAnimator animator = ValueAnimator.ofFloat(translation);
            animator.setTarget(view);
            animator.setDuration(500).start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    view.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
                }
            });
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap only clears the gesture flag and is consumed.
            gestureActive = false;
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Marks the next scroll as the first of a new gesture.
            gestureActive = false;
            gestureStarted = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!locked) {

                gestureActive = true;

                // e1 is the gesture's first down, so x and y are the total displacement since
                // then, not per step.
                float startX = e1.getX(), startY = e1.getY();
                float x = startX - e2.getX();
                float y = startY - e2.getY();

                if (gestureStarted) {
                    // Decided once per gesture: horizontal when the first step's |distanceX| is at
                    // least |distanceY|, ties included; rightSide when the start lies past half
                    // the display width.
                    horizontalSwipe = Math.abs(distanceX) < Math.abs(distanceY) ? false : true;
                    rightSide = startX > getResources().getDisplayMetrics().widthPixels * 0.5f;
                    gestureStarted = false;
                }

                if (horizontalSwipe) {
                    // Dragging right gives a negative x, so -x is positive: 270 px right on a 1080
                    // px view is 0.25 of the duration forward.
                    seekByGesture(-x / videoView.getWidth());
                } else {
                    // Dragging up gives a positive y: 300 px up on a 1000 px view raises by 0.3.
                    float fraction = y / videoView.getHeight();

                    if (rightSide) {
                        adjustVolume(fraction);
                    } else {
                        adjustBrightness(fraction);
                    }
                }
            }
            // super returns false, so move events are not consumed.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap toggles the controls; showing them schedules the auto-hide after hideDelay.
            gestureActive = false;
            if (controlsShown) {
                hideControls();
            } else {
                showControls(hideDelay);
            }
            return true;
        }

        /*
         * Adjust the volume based on gesture scroll
         */

        private void adjustVolume(float delta) {
            // Captured once per gesture; the saved value is clamped to 0 if negative.
            if (savedVolume == -1) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (savedVolume < 0) {
                    savedVolume = 0;
                }
            }

            hideControls();

            // Calculate and normalize set volume
            int vol = (int) (maxVolume * delta) + savedVolume;
            if (vol > maxVolume) {
                vol = maxVolume;
            } else if (vol < 0) {
                vol = 0;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);

            // Calculate volume percentage
            int perc = (int) (vol * 1d / maxVolume * 100);
            String percString = perc + "%";
            if (perc == 0) {
                percString = "off";
            }

            // Set volume icon and text
            volumeIcon.setImageResource(perc == 0 ?
                    zenvitec.hdvideoplayer.R.drawable.fm_ic_volume_off_white_36dp : zenvitec.hdvideoplayer.R.drawable.fm_ic_volume_up_white_36dp);
            volumeText.setText(percString);

            // Show grey overlay, hide loading view
            gestureOverlay.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }

        /*
         * Adjust the brightness based on gesture scroll
         */
        private void adjustBrightness(float delta) {

            // Calculate window brightness based on gesture scroll
            if (savedBrightness < 0) {
                // Read from the window, not the system setting, so it reflects only this
                // activity's override.
                savedBrightness = getWindow().getAttributes().screenBrightness;

                // If brightness is set to automatic (negative value), adjust
                // custom brightness to 0.5
                if (savedBrightness <= 0) {
                    savedBrightness = 0.5f;

                    // Else, also check if brightness is set to min (0.01)
                } else if (savedBrightness < 0.01f) {
                    savedBrightness = 0.01f;
                }
            }

            gestureOverlay.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);

            // Calculate override value and normalize
            WindowManager.LayoutParams wlp = getWindow().getAttributes();
            // Example: saved 0.5 and delta 0.3 give 0.8, shown as 80%; the result is clamped to
            // 0.01..1.
            wlp.screenBrightness = savedBrightness + delta;
            if (wlp.screenBrightness > 1) {
                wlp.screenBrightness = 1;
            } else if (wlp.screenBrightness < 0.01f) {
                wlp.screenBrightness = 0.01f;
            }

            // Set text and overlay icon
            int perc = (int) (wlp.screenBrightness * 100);
            volumeText.setText(perc + "%");
            volumeIcon.setImageResource(zenvitec.hdvideoplayer.R.drawable.fm_ic_brightness_6_white_36dp);

            // Finalize by setting window brightness
            getWindow().setAttributes(wlp);
        }


        /*
         * Seek the video based on gesture scroll
         */
        private void seekByGesture(float delta) {
            // Example: duration 600000, delta 0.25 gives target 150000; at position 100000
            // seekTarget is 250000, shown as "[+150s]". At 500000 the target 650000 is clamped to
            // 600000 and the step shown becomes +100 s.
            long currentPosition = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            long target = (long) (duration * delta);
            seekTarget = currentPosition + target;

            if (seekTarget > duration) {
                seekTarget = duration;
                target = duration - currentPosition;
            } else if (seekTarget <= 0) {
                seekTarget = 0;
                target = -currentPosition;
            }

            // The cast runs before the division, so moves under one second display nothing and
            // leave playback running, yet seekTarget is still set and is applied when the finger
            // lifts.
            int forwardSeconds = (int) target / 1000;

            if (forwardSeconds != 0) {

                // Update progress bar
                if (timeSeekBar != null) {
                    if (duration > 0) {
                        timeSeekBar.setProgress((int) (1000L * seekTarget / duration));
                    }
                    timeSeekBar.setSecondaryProgress(videoView.getBufferPercentage() * 10);
                }

                // Pause while scrolling; playback resumes at the target when the touch ends
                videoView.pause();

                forwardLayout.setVisibility(View.VISIBLE);
                forwardText.setText("[" + (forwardSeconds > 0 ? "+" : "") + forwardSeconds + "s]");
                // Set the time we seek to
                forwardMinText.setText(DisplayUtils.formatTime(seekTarget));
                // Update current Time to the seek time
                currentTimeText.setText(DisplayUtils.formatTime(seekTarget));
                // Update the totalTimeText
                totalTimeText.setText(DisplayUtils.formatTime(duration));
            }
        }
    }
    /**
     * Ends a gesture only on an up the detector does not consume; a tap's up is consumed by
     * onSingleTapUp, so taps never reach onGestureEnd, while an up after a drag does.
     */
    class TouchListener implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // forward event to gesture detector
            if (gestureDetector.onTouchEvent(event)) return true;

            // If a scroll ended
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                onGestureEnd();
            }

            return false;
        }
    }
    /**
     * Any info event but buffering start hides the loading view and shows the controls with the
     * auto-hide delay.
     */
    class PlayerInfoListener implements MediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.d(LOG_TAG,"setOnInfoListener");

            // Buffering start returns early; every other event falls to the shared steps below.
            switch (what){
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    //开始buffer
                    tipText.setText("loading");
                    loadingView.setVisibility(View.VISIBLE);
                    updatePlayButton();
                    // The loading view stays until the next info event, such as buffering end.
                    return false;
                // Falls through after setting the total time, so the shared steps still run.
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    duration = videoView.getDuration();
                    totalTimeText.setText(DisplayUtils.formatTime(duration));

            }

            loadingView.setVisibility(View.GONE);
            showControls(hideDelay);
            updatePlayButton();

            return false;
        }
    }

    private void updatePlayButton() {
        // Shows the stop icon while playing and the play icon otherwise.
        playPauseButton.setImageResource(videoView.isPlaying() ? zenvitec.hdvideoplayer.R.drawable.fm_ic_stop_white_24dp : zenvitec.hdvideoplayer.R.drawable.fm_ic_play_arrow_white_24dp);
    }
    /**
     * Step 2 of the crop cycle: sizes the view to the display's pixel size with no left margin, as
     * onCreate does at start.
     */
    private void fitToScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        parms.width = displayMetrics.widthPixels;
        parms.height = displayMetrics.heightPixels;
        parms.leftMargin = 0;
        videoView.setLayoutParams(parms);


    }
}
