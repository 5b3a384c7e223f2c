/*
 * Checks that the favorites page renames and deletes playlists correctly, and that a refresh it
 * has scheduled ends when the page is left. Each test seeds videos and launches the main activity.
 * It then builds playlists through the row menu helpers it inherits, opens favorites, picks a
 * spinner entry and works the dialogs by clicking their views. waitFor polls until the spinner and
 * list reach the expected state, and the assertions then read the stored data through
 * favoriteTitles and titlesIn. The private delete helper clicks the page's delete button and
 * confirms the alert, ticking the remove-items checkbox first if asked.
 */
package zenvitec.hdvideoplayer.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import zenvitec.hdvideoplayer.PlaylistScreens;
import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavoriteFragmentTest extends PlaylistScreens {

    @Test
    public void renamedPlaylistKeepsItsVideos() throws Exception {
        video("Movies", "clip", 100, 1000, 1000);
        MainActivity main = launchMain();
        addToNewPlaylist(tapRowMenu(main, 0), "Old");
        Spinner spinner = showFavorites(main);
        // The expected entries show that spinner entry 0 is "All videos", so entry 1 is the only
        // playlist.
        AbsListView list = select(main, 1);

        main.findViewById(R.id.favoriteRename).performClick();
        // The latest dialog is the one the rename click just opened.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.titleEdit1)).setText("New");
        rename.findViewById(R.id.ok22).performClick();

        // The spinner must list the new name and also keep it selected, and the list's
        // playlist_name column must already show it.
        waitFor(() -> entries(spinner).equals(List.of("All videos", "New")) && "New".equals(spinner.getSelectedItem())
                && column(list, "playlist_name").equals(List.of("New")));
        assertEquals(List.of("clip"), favoriteTitles(list));
        // Nothing may be left under the old name, so the clip was moved to "New" and not copied.
        assertEquals(List.of(), titlesIn("Old"));
    }

    @Test
    public void deletedPlaylistKeepsOrRemovesItsVideosByTheCheckbox() throws Exception {
        video("Movies", "a", 100, 1000, 1000);
        video("Movies", "b", 100, 2000, 1000);
        MainActivity main = launchMain();
        addToNewPlaylist(tapRowMenu(main, 0), "A");
        addToNewPlaylist(tapRowMenu(main, 1), "B");
        Spinner spinner = showFavorites(main);

        // Entry 1 is playlist A here, because the spinner lists A before B.
        AbsListView list = select(main, 1);
        delete(main, false);
        // A is gone from the spinner, but the list still shows both titles, so deleting with the
        // box clear does not remove the videos.
        waitFor(() -> entries(spinner).equals(List.of("All videos", "B")) && favoriteTitles(list).size() == 2);
        assertEquals(List.of("a", "b"), favoriteTitles(list));

        // With A gone, entry 1 is now B.
        select(main, 1);
        delete(main, true);
        // Only "a" remains after B is deleted with the box ticked, and titlesIn shows that B left
        // no titles behind.
        waitFor(() -> entries(spinner).equals(List.of("All videos")) && favoriteTitles(list).equals(List.of("a")));
        assertEquals(List.of(), titlesIn("B"));
    }

    @Test
    public void pendingRefreshStopsWithTheFavoritePage() throws Exception {
        MainActivity main = launchMain();
        showFavorites(main);
        // The broadcast asks the favorites page to refresh, and idling 100 ms lets the receiver
        // run before the page is left.
        app.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        main.onMenuSelected(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Robolectric reports Duration.ZERO when nothing is left queued on the main looper, so no
        // refresh survives 10 s after the menu switch.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * Confirms the playlist delete dialog; the single click assumes the checkbox starts unchecked,
     * so it ends up ticked only when withItems is true.
     */
    private static void delete(MainActivity main, boolean withItems) {
        main.findViewById(R.id.favoriteDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (withItems) {
            dialog.findViewById(R.id.checkboxIsRemoveItems).performClick();
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
