/*
 * Lets the user file the track from EXTRA_TRACK under a playlist. onCreate loads the playlist
 * names from MyProvider.playlistUri behind a fixed first entry. A tap on a name goes straight to
 * onPlaylistChosen; the first entry goes through MakePlaylistActivity, and a returned name that
 * inserts successfully reaches onPlaylistChosen the same way. Subclasses change only
 * onPlaylistChosen.
 */
package zenvitec.hdvideoplayer.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.db.MyProvider;
import zenvitec.hdvideoplayer.db.PlaylistDao;
import zenvitec.hdvideoplayer.model.Track;

/**
 * Playlist picker for the track in EXTRA_TRACK: row 0 makes a new playlist, the others name the
 * existing ones.
 */
public class MoveToPlaylistActivity extends ListActivity {
    protected Track track;
    private ArrayList<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        track = getIntent().getParcelableExtra("EXTRA_TRACK");
        // The placeholder at index 0 keeps list positions equal to indexes into names, so position
        // 2 is the second stored playlist.
        names.add(getString(R.string.new_playlist));
        Cursor cursor = getContentResolver().query(MyProvider.playlistUri, new String[]{"playlist_name"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            cursor.close();
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        if (position == 0) {
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(new Intent(this, MakePlaylistActivity.class), 1);
        } else {
            onPlaylistChosen(names.get(position));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("EXTRA_ALBUM_TITLE");
            // A false result means the provider insert returned no URI; the user sees
            // playlist_exists and the track is not filed.
            if (PlaylistDao.createPlaylist(this, name)) {
                onPlaylistChosen(name);
            } else {
                Toast.makeText(this, R.string.playlist_exists, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs with the final playlist name. MoveToOtherPlaylistActivity overrides it to move the
     * existing favourite instead of adding a new row.
     */
    protected void onPlaylistChosen(String name) {
        PlaylistDao.addToPlaylist(this, track, name);
        sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
        finish();
    }
}
