/*
 * Covers the main screen's row menu through the playlist helpers of PlaylistScreens: adding a
 * video to a new playlist and finding it on the favourites page, refusing a duplicate playlist
 * name, offering add or remove, editing or removing one playlist's entry, deleting a file and
 * showing its info. Dialog buttons are reached through the latest dialog Robolectric recorded.
 */
package zenvitec.hdvideoplayer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import zenvitec.hdvideoplayer.PlaylistScreens;
import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.db.MyProvider;
import zenvitec.hdvideoplayer.db.PlaylistDao;
import zenvitec.hdvideoplayer.model.Track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuActivitymainTest extends PlaylistScreens {

    @Test
    public void videoAddedToNewPlaylistShowsUnderIt() throws Exception {
        // 2048 bytes, a timestamp and 125000 ms; the row shows the duration as 02:05, since 125 s
        // is 2 min 5 s.
        video("Movies", "clip", 2048, 1_600_000_000L, 125_000);
        MainActivity main = launchMain();
        Intent menu = tapRowMenu(main, 0);
        Track added = menu.getParcelableExtra("EXTRA_TRACK");

        // The picker finishes once the playlist is made and the video added.
        assertTrue(addToNewPlaylist(menu, "Trips").isFinishing());

        Spinner spinner = showFavorites(main);
        // The favourites spinner lists all videos first, then each playlist.
        assertEquals(Arrays.asList("All videos", "Trips"), entries(spinner));
        AbsListView list = select(main, 1);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("clip", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("02:05", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("13/09/2020", ((TextView) row.findViewById(R.id.titlePublishedAt)).getText().toString());
        // Read back through the DAO, the stored track equals the one the menu received;
        // published-at is asserted on its own too.
        Track readBack = PlaylistDao.trackFromCursor((Cursor) list.getAdapter().getItem(0));
        assertEquals(added, readBack);
        assertEquals(added.getPublishedAt(), readBack.getPublishedAt());
    }

    @Test
    public void newPlaylistWithAnExistingNameIsRefused() throws Exception {
        video("Movies", "clip", 100, 1000, 1000);
        MainActivity main = launchMain();
        addToNewPlaylist(tapRowMenu(main, 0), "Trips");

        // The same name again gives the playlist_exists toast, leaves the picker open, keeps one
        // playlist row and the clip once in Trips.
        MoveToPlaylistActivity picker = addToNewPlaylist(tapRowMenu(main, 0), "Trips");

        assertEquals(app.getString(R.string.playlist_exists), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        try (Cursor playlists = app.getContentResolver().query(MyProvider.playlistUri, null, null, null, null)) {
            assertEquals(1, playlists.getCount());
        }
        assertEquals(List.of("clip"), titlesIn("Trips"));
    }

    @Test
    public void menuOffersRemoveForAFavouriteAndAddForTheOthers() throws Exception {
        video("Movies", "a", 100, 1000, 1000);
        video("Movies", "b", 100, 2000, 1000);
        MainActivity main = launchMain();
        addToNewPlaylist(tapRowMenu(main, 0), "Trips");
        for (int row = 0; row < 2; row++) {
            MenuActivitymain menu = Robolectric.buildActivity(MenuActivitymain.class, tapRowMenu(main, row)).setup().get();
            // Once row 0 is in Trips, its menu shows remove and not add, and row 1's shows add and
            // not remove.
            assertEquals(row == 0, menu.findViewById(R.id.menuRemoveToFavorite).getVisibility() == View.VISIBLE);
            assertEquals(row == 1, menu.findViewById(R.id.menuAddToFavorite).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void editAndRemoveChangeOnlyTheNamedPlaylistsRowAndTheOpenList() throws Exception {
        video("Movies", "clip", 100, 1000, 1000);
        MainActivity main = launchMain();
        // The same clip goes into playlists A and B, and the favourites page then shows A at
        // position 1.
        addToNewPlaylist(tapRowMenu(main, 0), "A");
        addToNewPlaylist(tapRowMenu(main, 0), "B");
        showFavorites(main);
        AbsListView list = select(main, 1);
        Intent favoriteMenu = tapRowMenu(main, 0);

        MenuActivitymain menu = Robolectric.buildActivity(MenuActivitymain.class, favoriteMenu).setup().get();
        // Editing renames the entry in A only; B keeps "clip", and the open list refreshes.
        menu.findViewById(R.id.menuEditFavorite).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.titleEdit)).setText("Renamed");
        edit.findViewById(R.id.ok0).performClick();
        waitFor(() -> favoriteTitles(list).equals(List.of("Renamed")));
        assertEquals(List.of("Renamed"), titlesIn("A"));
        assertEquals(List.of("clip"), titlesIn("B"));

        // A new menu on the same intent removes the entry, again from A only.
        menu = Robolectric.buildActivity(MenuActivitymain.class, favoriteMenu).setup().get();
        menu.findViewById(R.id.menuRemoveToFavorite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok1).performClick();
        waitFor(() -> favoriteTitles(list).isEmpty());
        assertEquals(List.of(), titlesIn("A"));
        assertEquals(List.of("clip"), titlesIn("B"));
    }

    @Test
    public void deleteRemovesTheFileAndItsMediaStoreRow() throws Exception {
        File a = video("Movies", "a", 100, 1000, 1000);
        File b = video("Movies", "b", 100, 2000, 1000);
        MainActivity main = launchMain();
        MenuActivitymain menu = Robolectric.buildActivity(MenuActivitymain.class, tapRowMenu(main, 0)).setup().get();

        // Confirming the delete for row 0, video a here, removes its file and media store row,
        // keeps b, and closes the menu.
        menu.findViewById(R.id.menuDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok2).performClick();

        assertTrue(menu.isFinishing());
        assertFalse(a.exists());
        assertTrue(b.exists());
        try (Cursor videos = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.TITLE}, null, null, null)) {
            assertEquals(1, videos.getCount());
            videos.moveToFirst();
            assertEquals("b", videos.getString(0));
        }
    }

    @Test
    public void infoListsTheFilesSizeAndPath() throws Exception {
        File clip = video("Movies", "clip", 2048, 1000, 1000);
        MainActivity main = launchMain();
        MenuActivitymain menu = Robolectric.buildActivity(MenuActivitymain.class, tapRowMenu(main, 0)).setup().get();

        menu.findViewById(R.id.menuInfo).performClick();

        String info = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.infotxt)).getText().toString();
        // 2048 bytes over 1024 gives 2.00 KB on the first info line; a path line follows.
        assertTrue(info, info.startsWith("Size: 2.00 KB\n"));
        assertTrue(info, info.contains("Path: " + clip.getAbsolutePath()));
    }
}
