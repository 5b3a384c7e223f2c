package zenvitec.hdvideoplayer.activity;

import zenvitec.hdvideoplayer.db.PlaylistDao;

/**
 * Same picker, but the chosen playlist takes the favourite over and the caller gets RESULT_OK.
 */
public class MoveToOtherPlaylistActivity extends MoveToPlaylistActivity {

    /**
     * Updates the existing row instead of adding one, and sends no favourite-update broadcast.
     */
    @Override
    protected void onPlaylistChosen(String name) {
        PlaylistDao.moveToPlaylist(this, track, name);
        setResult(RESULT_OK);
        finish();
    }
}
