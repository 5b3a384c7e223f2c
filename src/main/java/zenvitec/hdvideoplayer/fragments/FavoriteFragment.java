/*
 * Manages favorite videos grouped into playlists. A spinner lists an "all videos" entry followed
 * by each playlist name read from MyProvider, and choosing an entry queries MyProvider.favoriteUri
 * into a new FavoriteCursorAdapter on the grid. The rename and delete buttons are shown only for a
 * real playlist; they open dialogs whose work runs on a background thread and ends by broadcasting
 * ACTION_UPDATE_MAIN_FAVORITE. The fragment listens for that broadcast between onCreate and
 * onDestroy and, a second after each one, reloads the playlists through the shared Handler, which
 * rebuilds the spinner and reselects the saved position.
 */
package zenvitec.hdvideoplayer.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.adapters.FavoriteCursorAdapter;
import zenvitec.hdvideoplayer.adapters.SpinnerAdapter;
import zenvitec.hdvideoplayer.activity.AppSettings;
import zenvitec.hdvideoplayer.db.MyProvider;
import zenvitec.hdvideoplayer.db.PlaylistDao;
import zenvitec.hdvideoplayer.utils.FormatUtils;
import zenvitec.hdvideoplayer.views.MyEditText;

public class FavoriteFragment extends BaseFragment {
    protected static int favoriteAllHash = ("FavoriteAll").hashCode();
    private AbsListView gridView;
    private ArrayAdapter<String> playlistAdapter;
    private FavoriteCursorAdapter cursorAdapter;
    /**
     * Name the rename and delete dialogs act on; PlaylistSelectedListener sets it, using
     * "---video---" for the all-videos entry, where both buttons are hidden.
     */
    private String selectedPlaylist;
    private Spinner playlistSpinner;
    private ImageView renameButton;
    private ImageView deleteButton;
    private MyEditText titleEdit;

    private Button okButton;
    private Button cancelButton;
    /**
     * Same action string the rename and delete threads broadcast, so their completion reaches
     * UpdateReceiver.
     */
    private IntentFilter updateFilter = new IntentFilter("ACTION_UPDATE_MAIN_FAVORITE");
    /**
     * Schedules the delayed refresh after an update broadcast; onDestroy clears everything still
     * queued on it.
     */
    private Handler handler = new Handler();
    private BroadcastReceiver updateReceiver = new UpdateReceiver();

    /**
     * Maps AppSettings.layout 0 to 3 onto list, 2-, 3- and 4-column layouts. Any other value
     * falls back to the list layout.
     */
    private int getLayoutResource() {
        switch (AppSettings.layout) {
            case 0:
                return R.layout.fragment_favorite_list;
            case 1:
                return R.layout.fragment_favorite_grid_2;
            case 2:
                return R.layout.fragment_favorite_grid_3;
            case 3:
                return R.layout.fragment_favorite_grid_4;
        }
        return R.layout.fragment_favorite_list;
    }


    /**
     * Rebuilds the spinner entries from scratch on each call: position 0 is always the localized
     * all-videos label and positions 1 to n are the playlist names in the order the provider
     * returns them.
     */
    private void loadPlaylists() {
        ArrayList<String> playlistsList = new ArrayList<String>();
        String[] projection = new String[]{"playlist_name"};
        playlistsList.add(getString(R.string.all_videos));
        Cursor playlistCursor = getActivity().getContentResolver().query(MyProvider.playlistUri, projection, null, null, null);
        // A null cursor from the provider leaves only the all-videos entry.
        if (playlistCursor != null) {
            if (playlistCursor.moveToFirst()) {
                do {
                    String playlistName = playlistCursor.getString(playlistCursor.getColumnIndex("playlist_name"));
                    playlistsList.add(playlistName);
                } while (playlistCursor.moveToNext());
            }
            playlistCursor.close();
        }
        playlistAdapter = new SpinnerAdapter(getActivity(), playlistsList.toArray(new String[]{}), SpinnerAdapter.ViewMode.FAVORITE);
        playlistAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        playlistSpinner.setAdapter(playlistAdapter);
        // A new adapter and listener replace the previous ones on every reload.
        playlistSpinner.setOnItemSelectedListener(new PlaylistSelectedListener());


        // A saved position that no longer exists, e.g. 3 when only entries 0 to 2 remain, selects
        // the all-videos entry instead.
        int pos = FormatUtils.getIntPref(getActivity(), "SPINNER_POSITION_FAVORITE", 0);
        if (pos < playlistAdapter.getCount()) {
            playlistSpinner.setSelection(pos);
        } else {
            playlistSpinner.setSelection(0);
        }
    }

    /**
     * Prefills the input with selectedPlaylist and puts the cursor at its end. OK starts a rename
     * only when the trimmed text is non-empty and differs from the current name; in the other two
     * cases a toast tells the user why nothing was changed.
     */
    private void showRenameDialog() {
        final Activity activity = getActivity();
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.renamefav);

        titleEdit = (MyEditText) dialog.findViewById(R.id.titleEdit1);
        cancelButton = (Button) dialog.findViewById(R.id.cancel22);
        okButton = (Button) dialog.findViewById(R.id.ok22);

        titleEdit.setText(selectedPlaylist);
        titleEdit.setSelection(selectedPlaylist.length());

        dialog.show();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String newTitle = titleEdit.getText().toString().trim();
                // Example: editing "Music" to " Music " trims back to "Music", equals the current
                // name, and shows the nothing-to-update toast.
                if (newTitle.equals(selectedPlaylist) == false) {
                    if (!TextUtils.isEmpty(newTitle)) {
                        // The rename runs off the UI thread, and the broadcast sent after it is
                        // what makes this fragment reload its spinner a second later.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                PlaylistDao.renamePlaylist(activity, selectedPlaylist, newTitle);
                                activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                            }
                        }).start();
                    } else {
                        Toast.makeText(activity, R.string.msg_cannot_edit_empty_filed, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity, R.string.msg_nothing_update, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Cancel action of the delete dialog.
     */
    private class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }


    /**
     * Does nothing when no playlist name is set. The dialog carries a checkbox whose state, read
     * when OK is pressed, decides whether the playlist is removed alone or together with its
     * items.
     */
    private void showDeleteDialog() {
        if (!TextUtils.isEmpty(selectedPlaylist)) {
            final Activity activity = getActivity();
            LayoutInflater inflater = LayoutInflater.from(activity);
            View checkRemoveLayoutView = inflater.inflate(R.layout.dialog_remove_playlist, null);
            final CheckBox checkbox = (CheckBox) checkRemoveLayoutView.findViewById(R.id.checkboxIsRemoveItems);
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setTitle(getString(R.string.dialog_delete_playlist_body) + " " + selectedPlaylist + " ?");
            adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.e("checkbox.isChecked()", checkbox.isChecked() + "");
                    // Either runnable runs on a new thread, so the database work stays off the UI
                    // thread.
                    Thread deleteThread = checkbox.isChecked() ? new Thread(new DeletePlaylistWithItems()) : new Thread(new DeletePlaylistOnly());
                    deleteThread.start();
                }


                class DeletePlaylistOnly implements Runnable {
                    @Override
                    public void run() {
                        if (PlaylistDao.deletePlaylist(activity.getApplicationContext(), selectedPlaylist)) {
                            // The saved spinner position is reset to 0 before broadcasting because
                            // the deleted playlist's position no longer exists, so the reload
                            // selects all videos.
                            FormatUtils.putIntPref(activity, "SPINNER_POSITION_FAVORITE", 0);
                            activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                        }
                    }
                }

                class DeletePlaylistWithItems implements Runnable {
                    @Override
                    public void run() {
                        // A false result leaves the saved position and the spinner as they are,
                        // and no broadcast is sent.
                        if (PlaylistDao.deletePlaylistWithItems(activity.getApplicationContext(), selectedPlaylist)) {
                            FormatUtils.putIntPref(activity, "SPINNER_POSITION_FAVORITE", 0);
                            activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                        }
                    }
                }
            });
            adb.setNegativeButton(R.string.cancel, new DismissClickListener());

            AlertDialog dialog = adb.create();
            dialog.setView(checkRemoveLayoutView);
            dialog.show();
            // The buttons can only be recolored after show(), since AlertDialog creates them when
            // it is first shown.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen from AppSettings.layout each time the view is created, so every
        // variant must contain the views looked up here and in initViews.
        View view = inflater.inflate(getLayoutResource(), container, false);
        gridView = (AbsListView) view.findViewById(R.id.grid);
        initViews(view);
        return view;
    }

    /**
     * gridView must already be set because the item listener is attached to it. loadPlaylists runs
     * last because selecting a spinner entry leads to a query that uses renameButton, deleteButton
     * and gridView.
     */
    protected void initViews(View view) {
        playlistSpinner = (Spinner) view.findViewById(R.id.spinnerPlaylist);
        ActionClickListener clickListener = new ActionClickListener();
        renameButton = (ImageView) view.findViewById(R.id.favoriteRename);
        deleteButton = (ImageView) view.findViewById(R.id.favoriteDelete);
        renameButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        gridView.setOnItemClickListener(new ItemClickListener());
        loadPlaylists();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in w(), which also drops a pending refresh. These two
        // calls must stay paired to avoid leaking the receiver.
        getActivity().registerReceiver(updateReceiver, updateFilter);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(updateReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Position 0 shows every favorite ordered by position_video with no filter. Any other position
     * filters on playlist_name, orders by position_playlist and passes the name as the adapter's
     * view tag. Example: choosing "Trips" at position 2 runs playlist_name = ? with args
     * {"Trips"}.
     */
    private class PlaylistSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String[] uiBindFrom = {"track_name", "publishedAt"};
            int[] uiBindTo = new int[]{R.id.title, R.id.titlePublishedAt};
            String[] args = null;
            String where = null;
            String viewTag = "";
            String sortOrder = null;
            String playlistName = (String) parent.getItemAtPosition(position);
            if (position != 0) {
                args = new String[]{playlistName};
                selectedPlaylist = (String) parent.getItemAtPosition(position);
                renameButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                where = "playlist_name = ?";
                viewTag = playlistName;
                sortOrder = "position_playlist";
            } else if (position == 0) {
                selectedPlaylist = "---video---";
                renameButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                sortOrder = "position_video";
            }

            // A new adapter and cursor are created on every selection, so the grid always reflects
            // the latest query. The previous adapter's cursor is closed first.
            if (cursorAdapter != null) cursorAdapter.changeCursor(null);
            cursorAdapter = new FavoriteCursorAdapter(getActivity(), R.layout.row_video,
                    getActivity().getContentResolver().query(MyProvider.favoriteUri, null, where, args, sortOrder),
                    uiBindFrom, uiBindTo, viewTag);
            gridView.setAdapter(cursorAdapter);
            cursorAdapter.notifyDataSetChanged();
            // The position is saved on every selection, including the one made by loadPlaylists,
            // so the next reload restores it.
            FormatUtils.putIntPref(getActivity(), "SPINNER_POSITION_FAVORITE", position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private class ActionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.favoriteRename:
                    showRenameDialog();
                    break;
                case R.id.favoriteDelete:
                    showDeleteDialog();
                    break;
            }
        }
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked item is read from the cursor-backed adapter and handed over together
            // with its position.
            openStreamPlayer(getActivity(), (Cursor) parent.getItemAtPosition(position), position, true);
        }
    }

    // Cập nhật lại Favorite.
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast schedules its own refresh, so two broadcasts within a second cause
            // two reloads.
            handler.postDelayed(new RefreshRunnable(), 1000L);
        }

        // Retries until the fragment is attached again.
        class RefreshRunnable implements Runnable {
            @Override
            public void run() {
                // loadPlaylists touches getActivity() and the views, so it runs only while isAdded() holds.
                // Otherwise it reposts itself every second until w() removes it.
                if (isAdded()) {
                    loadPlaylists();
                } else {
                    handler.postDelayed(this, 1000L);
                }

            }
        }
    }
}
