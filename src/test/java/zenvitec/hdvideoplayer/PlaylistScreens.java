package zenvitec.hdvideoplayer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import zenvitec.hdvideoplayer.activity.MainActivity;
import zenvitec.hdvideoplayer.activity.MakePlaylistActivity;
import zenvitec.hdvideoplayer.activity.MenuActivitymain;
import zenvitec.hdvideoplayer.activity.MoveToPlaylistActivity;
import zenvitec.hdvideoplayer.db.MyProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The screens a favourite goes through: a list row's menu, the playlist picker, the new-playlist
 * dialog and the Favorite page of the main screen.
 */
public abstract class PlaylistScreens extends AppTest {

    protected MainActivity launchMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the menu button of the given row of the list on screen and returns the menu's intent. */
    protected Intent tapRowMenu(Activity activity, int row) throws InterruptedException {
        // Cleared first, so getNextStartedActivity returns the activity the menu button starts and
        // not an earlier one.
        shadowOf(app).clearNextStartedActivities();
        // Rows are filled in asynchronously, so this waits until the row exists.
        waitFor(() -> list(activity).getChildCount() > row);
        list(activity).getChildAt(row).findViewById(R.id.menuButton).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    protected static AbsListView list(Activity activity) {
        return activity.findViewById(R.id.grid);
    }

    /** Add to favourite from the menu, "new playlist" in the picker, the name typed and returned. */
    protected MoveToPlaylistActivity addToNewPlaylist(Intent menuIntent, String name) {
        MenuActivitymain menu = Robolectric.buildActivity(MenuActivitymain.class, menuIntent).setup().get();
        menu.findViewById(R.id.menuAddToFavorite).performClick();
        MoveToPlaylistActivity picker = Robolectric.buildActivity(MoveToPlaylistActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView names = picker.getListView();
        // Position 0 is the picker's "new playlist" row, which starts MakePlaylistActivity for a
        // result.
        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        MakePlaylistActivity maker = Robolectric.buildActivity(MakePlaylistActivity.class, request.intent).setup().get();
        ((EditText) maker.findViewById(R.id.playlist)).setText(name);
        maker.findViewById(R.id.create).performClick();
        // Hands the maker's result back to the picker, which then creates the playlist and adds
        // the track.
        shadowOf(picker).receiveResult(request.intent, shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
        return picker;
    }

    /** Shows the Favorite page and waits for its spinner. */
    protected Spinner showFavorites(MainActivity main) throws InterruptedException {
        // 3 is the Favorite page's position in the drawer list.
        main.onMenuSelected(3);
        waitFor(() -> main.findViewById(R.id.spinnerPlaylist) != null);
        return main.findViewById(R.id.spinnerPlaylist);
    }

    /** Selects a spinner entry of the Favorite page and waits for the list it loads. */
    protected AbsListView select(MainActivity main, int position) throws InterruptedException {
        Spinner spinner = main.findViewById(R.id.spinnerPlaylist);
        AbsListView list = list(main);
        Adapter shown = list.getAdapter();
        spinner.setSelection(position);
        // Waits for a different adapter object. A selection that loads no new adapter runs into
        // the timeout.
        waitFor(() -> list.getAdapter() != shown);
        return list;
    }

    /** The titles of the favourite rows a list shows. */
    protected static List<String> favoriteTitles(AbsListView list) {
        return column(list, "track_name");
    }

    /** One column of the favourite rows a list shows. */
    protected static List<String> column(AbsListView list, String name) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) list.getAdapter().getItem(i);
            values.add(row.getString(row.getColumnIndex(name)));
        }
        return values;
    }

    /** The titles stored under a playlist, in the provider's order. */
    protected List<String> titlesIn(String playlist) {
        List<String> titles = new ArrayList<>();
        try (Cursor rows = app.getContentResolver().query(MyProvider.favoriteUri, new String[]{"track_name"},
                "playlist_name = ?", new String[]{playlist}, "_id")) {
            while (rows.moveToNext()) {
                titles.add(rows.getString(0));
            }
        }
        return titles;
    }

    protected static List<String> entries(Spinner spinner) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Spinner entries must be Strings, or this cast throws.
            entries.add((String) spinner.getItemAtPosition(i));
        }
        return entries;
    }
}
