/*
 * Shows a small action menu for one Track received through the launching Intent, pinned to the
 * bottom of the screen with a transparent window background, and carries out the chosen action.
 * initialize reads the Intent extras into fields and decides which rows are visible. onClick then
 * either launches another activity and finishes, or opens one of four dialogs that call
 * PlaylistDao or show file details. The track, playlist name and flags read in initialize are
 * shared by every handler, so initialize must run before any click. The move row is launched for a
 * result with request code 20, which onActivityResult matches to broadcast a favorites refresh and
 * close the menu.
 */
package zenvitec.hdvideoplayer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.app.FavoriteHelper;
import zenvitec.hdvideoplayer.db.PlaylistDao;
import zenvitec.hdvideoplayer.model.Track;
import zenvitec.hdvideoplayer.utils.ActivityHelper;
import zenvitec.hdvideoplayer.utils.FormatUtils;
import zenvitec.hdvideoplayer.views.MyEditText;

public class MenuActivitymain extends Activity implements View.OnClickListener {

    /**
     * The track the menu acts on, read from EXTRA_TRACK in initialize and used by every action. A
     * launch without that extra fails inside initialize, where the track is first dereferenced.
     */
    private Track track;
    /**
     * Name of the playlist being shown, from EXTRA_PLAYLIST_NAME, and null when that extra is
     * absent. It is passed to the DAO calls for removing and renaming, which both run off the UI
     * thread.
     */
    String playlistName;
    private TextView addToFavoriteView, removeFromFavoriteView, editFavoriteView, openVideoView, shareView, categoryView, deleteView, infoView, moveFavoriteView;
    /**
     * Flags from the Intent, each false when its extra is absent. isFavorite helps select the
     * remove-from-favorite row, isFromPlayer hides the open-video row, and fromLastView is handed
     * on to FormatUtils.playTrack.
     */
    private Boolean isFavorite, isFromPlayer, fromLastView;
    public ActivityHelper helper;
    /**
     * Localized prefix of the delete prompt, loaded once in initialize; showDeleteDialog appends
     * the title and path to it.
     */
    private String dialogBodyText;
    /**
     * Views of whichever dialog was opened last; each show method reassigns these from its own
     * newly built dialog.
     */
    private TextView infoTextView, removeTitleView, deleteLineView;
    private Button removeOkButton,removeCancelButton,editOkButton,editCancelButton,infoCancelButton,deleteOkButton,
            deleteCancelButton;

    private MyEditText titleEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is pinned to the bottom of the screen and, once the layout is set, given a
        // transparent background so only the menu rows are drawn.
        this.getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.activity_menu_main);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Everything else happens here, including the Intent reads that all click handlers depend
        // on.
        initialize();
    }

    /**
     * Reads the Intent extras into fields, binds the menu rows, chooses which rows are visible and
     * registers this activity as their click listener.
     */
    private void initialize() {

        FavoriteHelper favoriteHelper = new FavoriteHelper();

        helper = new ActivityHelper(this);

        Intent intent = getIntent();
        dialogBodyText = getString(R.string.dialog_delete_from_favorite_body);
        track = intent.getParcelableExtra("EXTRA_TRACK");
        isFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        isFromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        fromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        playlistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");

        addToFavoriteView = (TextView) findViewById(R.id.menuAddToFavorite);
        removeFromFavoriteView = (TextView) findViewById(R.id.menuRemoveToFavorite);
        editFavoriteView = (TextView) findViewById(R.id.menuEditFavorite);
        openVideoView = (TextView) findViewById(R.id.menuOpenVideo);
        shareView = (TextView) findViewById(R.id.menuShareLink);
        categoryView = (TextView) findViewById(R.id.menuCategory);
        deleteView = (TextView) findViewById(R.id.menuDelete);
        infoView = (TextView) findViewById(R.id.menuInfo);
        moveFavoriteView = (TextView) findViewById(R.id.moveFavorite);

        track.getTrackName();

        shareView.setText(R.string.share);
        // A track counts as favorite if the caller says so or FavoriteHelper finds it, and only
        // then is the add row swapped for the remove row. The edit row shows in both cases and the
        // move row is hidden in both.
        if (!isFavorite && !favoriteHelper.isFavoriteTrack(track)){
            moveFavoriteView.setVisibility(View.GONE);
            addToFavoriteView.setVisibility(View.VISIBLE);
            removeFromFavoriteView.setVisibility(View.GONE);
            editFavoriteView.setVisibility(View.VISIBLE);
        } else {
            moveFavoriteView.setVisibility(View.GONE);
            addToFavoriteView.setVisibility(View.GONE);
            removeFromFavoriteView.setVisibility(View.VISIBLE);
            editFavoriteView.setVisibility(View.VISIBLE);
            moveFavoriteView.setOnClickListener(this);
        }

        categoryView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        addToFavoriteView.setOnClickListener(this);
        removeFromFavoriteView.setOnClickListener(this);
        editFavoriteView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        openVideoView.setOnClickListener(this);
        // The category row shows the getPublishedAt value as its text and stays hidden when that
        // value is null or empty.
        String category = track.getPublishedAt();
        if (TextUtils.isEmpty(category)){
            categoryView.setVisibility(View.GONE);
        } else {
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setText(category);
        }
        // Opening the video is offered only when the menu was not launched from the player.
        if (isFromPlayer)
            openVideoView.setVisibility(View.GONE);

    }
    /**
     * Asks for confirmation before removing the track from playlistName. Cancel only dismisses the
     * dialog. OK starts the DAO removal on a background thread and finishes the activity at once
     * without waiting for it, so this screen gets no signal of whether the removal succeeded.
     */
    private void showRemoveFavoriteDialog(final Track track) {
        final Dialog dialog = new Dialog(MenuActivitymain.this, R.style.CustomDialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remove);

        removeTitleView = (TextView) dialog.findViewById(R.id.vname);
        // The prompt names the track by getStreamUrl, the same value the info and delete dialogs
        // receive as their title.
        removeTitleView.setText(track.getStreamUrl());

        removeCancelButton = dialog.findViewById(R.id.cancel1);
        removeOkButton = dialog.findViewById(R.id.ok1);

        removeCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });

        removeOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PlaylistDao.removeFromPlaylist(getApplicationContext(), track, playlistName);
                    }
                }).start();
                finish();
            }
        });
        dialog.show();
    }
    /**
     * Opens a rename dialog prefilled with the track's stream value. A blank or whitespace-only
     * entry shows a toast and leaves the dialog open. Otherwise the trimmed title is written by
     * PlaylistDao.updateTrackTitle on a background thread, and the activity finishes without
     * waiting for it.
     */
    private void showEditDialog(final Track track) {
        final Dialog dialog = new Dialog(MenuActivitymain.this, R.style.CustomDialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_video);

        titleEditText = (MyEditText) dialog.findViewById(R.id.titleEdit);
        editCancelButton = (Button) dialog.findViewById(R.id.cancel0);
        editOkButton = (Button) dialog.findViewById(R.id.ok0);
        // Places the cursor after the prefilled text. Any exception here, such as a null stream
        // value reaching length(), is swallowed and the dialog still opens.
        try {
            String currentName = track.getStream();

            titleEditText.setText(currentName);
            titleEditText.setSelection(currentName.length());

        } catch (Exception ex) {
        }

        dialog.show();

        editCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });

        editOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty, e.g. "  "
                // becomes "" and is rejected with the toast.
                final String newTitle = titleEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(newTitle)){
                    // The DAO write runs off the UI thread, started from inside an outer worker
                    // thread.
                    new Thread(new Runnable() {
                        class TitleUpdater implements Runnable {
                            @Override
                            public void run() {
                                PlaylistDao.updateTrackTitle(getApplicationContext(), track, playlistName, newTitle);
                            }
                        }
                        @Override
                        public void run() {
                            new Thread(new TitleUpdater()).start();
                        }
                    }).start();
                    finish();
                } else {
                    Toast.makeText(MenuActivitymain.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Shows file details for the track, where path is the track name; when path is empty nothing
     * is built or shown. Lines are joined with <br> and rendered through Html.fromHtml. If any
     * step of the metadata read throws, the catch block rebuilds the text with only the file
     * attributes, and in both paths the retriever is released in finally.
     */
    protected void showInfoDialog(String name,String path) {

        final Dialog dialog = new Dialog(MenuActivitymain.this, R.style.CustomDialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.info);

        if (!TextUtils.isEmpty(path)) {

            StringBuilder text = new StringBuilder();

            File file = new File(path);
            // The absolute path is computed before the try so both the normal and the fallback
            // paths can print it.
            String fullPath = file.getAbsolutePath();

            MediaMetadataRetriever mRetriever = null;
            try {
                mRetriever = new MediaMetadataRetriever();
                // The retriever reads from the descriptor, so the stream is closed as soon as
                // setDataSource returns or throws.
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    mRetriever.setDataSource(inputStream.getFD());
                }

                // Width and height lines are added only when the retriever reports a non-empty
                // value for them.
                String value = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                if (!TextUtils.isEmpty(value)) {
                    text.append(FormatUtils.getLabel(this, R.string.video_width));
                    text.append(": ");
                    text.append(value);
                    text.append("<br>");
                }

                value = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (!TextUtils.isEmpty(value)) {
                    text.append(FormatUtils.getLabel(this, R.string.video_height));
                    text.append(": ");
                    text.append(value);
                    text.append("<br>");
                }

                // Duration arrives in milliseconds and is turned into whole seconds by integer
                // division, e.g. "125900" gives 125. A missing value makes Integer.valueOf throw,
                // which sends control to the catch block and its attributes-only text.
                value = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                text.append(FormatUtils.getLabel(this, R.string.duration));
                text.append(": ");
                text.append(FormatUtils.formatDuration(Integer.valueOf(value) / 1000));
                text.append("<br>");

                text.append(FormatUtils.getLabel(this, R.string.size));
                text.append(": ");
                // Size comes from the file itself rather than from the metadata, so the fallback
                // path can print it too.
                text.append(FormatUtils.formatSize(file.length()));
                text.append("<br>");

                value = file.canRead() ? getString(R.string.yes) : getString(R.string.no);
                text.append(FormatUtils.getLabel(this, R.string.can_read));
                text.append(": ");
                text.append(value);
                text.append("<br>");

                value = file.canWrite() ? getString(R.string.yes) : getString(R.string.no);
                text.append(FormatUtils.getLabel(this, R.string.can_write));
                text.append(": ");
                text.append(value);
                text.append("<br>");
                value = file.canExecute() ? getString(R.string.yes) : getString(R.string.no);
                text.append(FormatUtils.getLabel(this, R.string.can_execute));
                text.append(": ");
                text.append(value);
                text.append("<br>");

                text.append(FormatUtils.getLabel(this, R.string.modified));
                text.append(": ");
                // The timestamp is formatted as day, short month name, year and 24-hour time in
                // parentheses, using the device locale.
                text.append(new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault()).format(new Date(file.lastModified())));
                text.append("<br>");

                if (!TextUtils.isEmpty(fullPath)) {
                    text.append(FormatUtils.getLabel(this, R.string.fullPath));
                    text.append(": ");
                    text.append(fullPath);
                    text.append("<br>");
                }

                // The dialog views are looked up only after the text is built, and the cancel
                // listener is attached after the dialog is shown.
                infoTextView = (TextView) dialog.findViewById(R.id.infotxt);
                infoCancelButton = (Button) dialog.findViewById(R.id.cancel11);

                infoTextView.setText(Html.fromHtml(text.toString()));
                dialog.setTitle(Html.fromHtml(text.toString()));

                dialog.show();
                infoCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog.isShowing()) {
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }

                    }
                });
            } catch (Exception e) {
                // Metadata could not be read: show only the file attributes
                try {
                    e.printStackTrace();
                    // Drops the metadata lines begun before the failure (a "Duration:" label).
                    text.setLength(0);

                    // The size line is guarded separately, so a failure there still lets the
                    // permission, date and path lines follow.
                    text.append(FormatUtils.getLabel(this, R.string.size));
                    text.append(": ");
                    text.append(FormatUtils.formatSize(file.length()));
                    text.append("<br>");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                String value = file.canRead() ? getString(R.string.yes) : getString(R.string.no);
                text.append(FormatUtils.getLabel(this, R.string.can_read));
                text.append(": ");
                text.append(value);
                text.append("<br>");

                value = file.canWrite() ? getString(R.string.yes) : getString(R.string.no);
                text.append(FormatUtils.getLabel(this, R.string.can_write));
                text.append(": ");
                text.append(value);
                text.append("<br>");

                value = file.canExecute() ? getString(R.string.yes) : getString(R.string.no);
                text.append(FormatUtils.getLabel(this, R.string.can_execute));
                text.append(": ");
                text.append(value);
                text.append("<br>");

                text.append(FormatUtils.getLabel(this, R.string.modified));
                text.append(": ");
                text.append(new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault())
                        .format(new Date(file.lastModified())));
                text.append("<br>");

                if (!TextUtils.isEmpty(fullPath)) {
                    text.append(FormatUtils.getLabel(this, R.string.fullPath));
                    text.append(": ");
                    text.append(fullPath);
                    text.append("<br>");

                }
                infoTextView = (TextView) dialog.findViewById(R.id.infotxt);
                infoCancelButton = (Button) dialog.findViewById(R.id.cancel11);

                infoTextView.setText(Html.fromHtml(text.toString()));
                dialog.setTitle(Html.fromHtml(text.toString()));

                dialog.show();

                infoCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                });
            } finally {
                // mRetriever is null only when its constructor threw. Otherwise it is released
                // whichever path ran, and a failure in release is logged rather than thrown.
                if (mRetriever == null) {

                    Log.i("mRetriever", "mRetriever is null");
                } else {
                    try {
                        mRetriever.release();
                        Log.i("mRetriever", "mRetriever release()");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }
    /**
     * filePath holds the track name. It is both shown in the prompt and passed to
     * PlaylistDao.deleteFile together with id.
     */
    protected void showDeleteDialog(String title, String filePath, String id) {

        final Dialog dialog = new Dialog(MenuActivitymain.this, R.style.CustomDialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delet);
        deleteLineView = (TextView) dialog.findViewById(R.id.deletline);

        deleteCancelButton = dialog.findViewById(R.id.cancel2);
        deleteOkButton = dialog.findViewById(R.id.ok2);

        // The prompt reads as the localized body, then the title and " ?", then the file path on
        // the next line.
        deleteLineView.setText(dialogBodyText + title + " ?\n" + filePath);

        dialog.show();

        deleteCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
        // The activity is kept in a local so the anonymous listener can pass it as the Context for
        // the DAO call and the toasts.
        Activity activity = this;
        // OK deletes synchronously on the UI thread through PlaylistDao.deleteFile, using the
        // track id and the track name. A true result finishes the activity. A false result or any
        // exception shows a toast and leaves the dialog open.
        deleteOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (PlaylistDao.deleteFile(activity, id, filePath)) {
                        finish();
                    } else {
                        Toast.makeText(activity, R.string.cannot_delete_file, Toast
                                .LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.cannot_delete_file, Toast
                            .LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 is the one the move row uses. Only a RESULT_OK return from it triggers
        // the broadcast so other screens refresh their favorites, after which the menu closes. Any
        // other code or result leaves the menu open.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each row either runs its action and finishes the menu, or opens a dialog and leaves the
        // menu open until that dialog's own action finishes it.
        switch (v.getId()) {
            case R.id.menuAddToFavorite: {

                // The add row hands the track to MoveToPlaylistActivity with NEW_TASK and
                // CLEAR_TOP flags, then closes the menu.
                startActivity(new Intent(this, MoveToPlaylistActivity.class).
                        putExtra("EXTRA_TRACK", (Parcelable) track).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();

                break;

            }
            case R.id.moveFavorite: {

                // The move row waits for a result so onActivityResult can act on request code 20,
                // and the menu stays open meanwhile.
                startActivityForResult(new Intent(this, MoveToOtherPlaylistActivity.class).
                        putExtra("EXTRA_TRACK", (Parcelable) track), 20);
                break;
            }
            case R.id.menuOpenVideo:

                // Playback is delegated to FormatUtils along with the fromLastView flag, then the
                // menu closes.
                FormatUtils.playTrack(this, track, fromLastView);
                finish();

                break;
            case R.id.menuShareLink:
                // Shares the track as a video stream whose URI is a file URI built from
                // getTrackName. If no app can handle the intent a toast is shown instead, and the
                // menu finishes either way.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");

                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + track.getTrackName()));
                if (FormatUtils.isIntentSupported(this, intent)) {
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
                } else
                    Toast.makeText(this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.menuCategory:
                // The category screen gets a new Track whose id and stream are both the category
                // text from getPublishedAt, with the channel id set to "media".
                Track categoryTrack = new Track();
                categoryTrack.setTrackId(track.getPublishedAt());
                categoryTrack.setStream(track.getPublishedAt());
                categoryTrack.setChannelId("media");
                startActivity(new Intent(this, CategoryActivity.class)
                        .putExtra("EXTRA_TRACK", (Parcelable) categoryTrack));
                finish();
                break;
            case R.id.menuInfo:
                // The title and path arguments are getStreamUrl and getTrackName. The delete
                // dialog receives the same pair, plus the track id.
                showInfoDialog(track.getStreamUrl(), track.getTrackName());
                break;

            case R.id.menuDelete:
                showDeleteDialog(track.getStreamUrl(), track.getTrackName(), track.getTrackId());

                break;

            case R.id.menuRemoveToFavorite:

                showRemoveFavoriteDialog(track);
                break;

            case R.id.menuEditFavorite:

                showEditDialog(track);
                break;

            default:
                break;
        }
    }

}
