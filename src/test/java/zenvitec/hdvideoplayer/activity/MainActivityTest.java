/*
 * Exercises the main screen's pages on fixture videos: the all-videos grid in eight sort orders,
 * the folder filter, text and voice search, the last-watched list, the drawer and the category
 * screen opened from a row's menu. Pages are switched through onMenuSelected with an index. Each
 * check waits until the grid adapter holds the expected rows rather than reading it at once, and
 * cursors of replaced lists are checked for being closed.
 */
package zenvitec.hdvideoplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.support.v4.widget.DrawerLayout;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import zenvitec.hdvideoplayer.AppTest;
import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.app.SettingsActivity;
import zenvitec.hdvideoplayer.model.Track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Waits for three grid rows, so it fits only fixtures with three videos, as every caller here
     * has.
     */
    private MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRows(main, 3);
        return main;
    }

    /**
     * After the title come size in bytes, a timestamp and a duration in milliseconds, as the row
     * and info checks in MenuActivitymainTest show; the three videos rank differently on each
     * field.
     */
    private void threeVideos() throws Exception {
        video("Movies", "b", 300, 1000, 2000);
        video("Movies", "a", 100, 3000, 3000);
        video("Clips", "c", 200, 2000, 1000);
    }

    private static AbsListView grid(android.app.Activity activity) {
        return activity.findViewById(R.id.grid);
    }

    /**
     * While a page is loading the grid may be missing or have no adapter, so both are checked
     * before counting.
     */
    private static void waitForRows(android.app.Activity activity, int count) throws Exception {
        waitFor(() -> grid(activity) != null && grid(activity).getAdapter() != null
                && grid(activity).getAdapter().getCount() == count);
    }

    private static List<String> sortedTitles(android.app.Activity activity) {
        List<String> titles = titles(grid(activity).getAdapter());
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void allVideoListsInEachSortOrder() throws Exception {
        threeVideos();
        MainActivity main = startMain();
        // Spinner positions 0 and 1 sort by title ascending and descending, 2 and 3 by size (a
        // 100, c 200, b 300), 4 and 5 by duration (c 1000, b 2000, a 3000), and 6 and 7 by
        // timestamp descending then ascending.
        String[] expected = {"abc", "cba", "acb", "bca", "cba", "abc", "acb", "bca"};
        Spinner sort = main.findViewById(R.id.spinner);
        // Cursor behind the first list, checked after the loop to be closed once newer lists
        // replaced it.
        Cursor first = ((CursorAdapter) grid(main).getAdapter()).getCursor();
        for (int order = 0; order < 8; order++) {
            sort.setSelection(order);
            int current = order;
            waitFor(() -> String.join("", titles(grid(main).getAdapter())).equals(expected[current]));
        }
        assertTrue(first.isClosed());
        MainActivity again = startMain();
        // A new screen starts on order 7, the last one chosen, so the choice outlives the
        // activity.
        assertEquals(7, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    @Test
    public void folderPickListsThatFolderAndAllListsEvery() throws Exception {
        threeVideos();
        MainActivity main = startMain();
        // Index 1 switches to the folder page, whose spinner lists "All" and then one entry per
        // folder.
        main.onMenuSelected(1);
        waitFor(() -> ((Spinner) main.findViewById(R.id.spinner)).getCount() == 3);
        Spinner folders = main.findViewById(R.id.spinner);
        assertEquals("All", folders.getItemAtPosition(0));
        // Folder order after "All" is not assumed, so positions 1 and 2 are searched for Movies.
        for (int i = 1; i < 3; i++) {
            if ("Movies".equals(folders.getItemAtPosition(i))) {
                folders.setSelection(i);
            }
        }
        waitFor(() -> sortedTitles(main).equals(Arrays.asList("a", "b")));
        folders.setSelection(0);
        waitFor(() -> sortedTitles(main).equals(Arrays.asList("a", "b", "c")));
    }

    private MainActivity searchPage() throws Exception {
        video("Movies", "holiday beach", 10, 1000, 1000);
        video("Movies", "party", 10, 1000, 1000);
        video("Clips", "beach walk", 10, 1000, 1000);
        MainActivity main = startMain();
        // Index 4 opens the search page.
        main.onMenuSelected(4);
        waitFor(() -> main.findViewById(R.id.autocomplete) != null);
        return main;
    }

    @Test
    public void searchListsMatchingTitlesAndAnEmptyQueryAll() throws Exception {
        MainActivity main = searchPage();
        AutoCompleteTextView query = main.findViewById(R.id.autocomplete);
        query.setText("beach");
        main.findViewById(R.id.searchButton).performClick();
        // The query matches anywhere in a title: "beach" finds both titles containing it, but not
        // "party".
        waitFor(() -> sortedTitles(main).equals(Arrays.asList("beach walk", "holiday beach")));
        query.setText("");
        main.findViewById(R.id.searchButton).performClick();
        waitFor(() -> sortedTitles(main).size() == 3);
    }

    @Test
    public void voiceResultIsOfferedForSearchAndAnEmptyOneFindsNothing() throws Exception {
        MainActivity main = searchPage();
        main.findViewById(R.id.voiceButton).performClick();
        Intent voice = shadowOf(main).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        // Returns the recognizer result as if the speech screen sent it; the candidates appear as
        // a list in an alert dialog, and picking row 0 searches for it.
        shadowOf(main).receiveResult(voice, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("party"))));
        ListView offered = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        offered.performItemClick(null, 0, 0);
        waitFor(() -> titles(grid(main).getAdapter()).equals(Collections.singletonList("party")));
        main.findViewById(R.id.voiceButton).performClick();
        voice = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(voice, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>()));
        // An empty candidate list ends with the nothing_found toast.
        assertEquals(main.getString(R.string.nothing_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoOpenedFromAllVideoShowsUnderLastWatchedEachTimeItOpens() throws Exception {
        threeVideos();
        MainActivity main = startMain();
        AbsListView all = grid(main);
        int position = titles(all.getAdapter()).indexOf("b");
        // Opening b with its row id records it as watched; index 2 then shows the last-watched
        // list.
        all.performItemClick(null, position, all.getAdapter().getItemId(position));
        main.onMenuSelected(2);
        waitFor(() -> titles(grid(main).getAdapter()).equals(Collections.singletonList("b")));
        Cursor first = ((CursorAdapter) grid(main).getAdapter()).getCursor();
        // Reopening the page must build a new cursor, close the old one and still show b only
        // once.
        main.onMenuSelected(2);
        waitFor(() -> ((CursorAdapter) grid(main).getAdapter()).getCursor() != first
                && titles(grid(main).getAdapter()).equals(Collections.singletonList("b")));
        assertTrue(first.isClosed());
    }

    @Test
    public void drawerSettingsEntryStartsSettings() throws Exception {
        threeVideos();
        MainActivity main = startMain();
        ListView drawer = main.findViewById(R.id.fragment_drawer);
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer)).isDrawerOpen(drawer));
        // Position 5 of the drawer list is the settings entry.
        drawer.performItemClick(null, 5, 5);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryScreenListsTheFolderTheMenuNames() throws Exception {
        threeVideos();
        MainActivity main = startMain();
        // Builds the Track a row menu would receive from the row's cursor, with
        // bucket_display_name, the folder, stored as published-at.
        Cursor row = (Cursor) grid(main).getAdapter().getItem(titles(grid(main).getAdapter()).indexOf("c"));
        Track track = new Track();
        track.setTrackId(row.getString(row.getColumnIndex("_id")));
        track.setStream("c");
        track.setPublishedAt(row.getString(row.getColumnIndex("bucket_display_name")));
        MenuActivitymain menu = Robolectric.buildActivity(MenuActivitymain.class,
                new Intent(app, MenuActivitymain.class).putExtra("EXTRA_TRACK", (Parcelable) track)).setup().get();
        menu.findViewById(R.id.menuCategory).performClick();
        Intent category = shadowOf(menu).getNextStartedActivity();
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, category).setup().get();
        // The category screen titles itself with the folder and lists only that folder's videos.
        assertEquals("Clips", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        waitFor(() -> grid(screen) != null && grid(screen).getAdapter() != null
                && titles(grid(screen).getAdapter()).equals(Collections.singletonList("c")));
    }
}
