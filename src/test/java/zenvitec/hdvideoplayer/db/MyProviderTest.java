/*
 * Checks the content provider's URI routing for the favourite, playlist and last-view tables. Each
 * has a table URI and an item URI with a trailing segment, and insert, query, update and delete
 * are tried on both. An unknown table path must be refused with IllegalArgumentException.
 */
package zenvitec.hdvideoplayer.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;

import zenvitec.hdvideoplayer.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class MyProviderTest extends AppTest {

    private static ContentValues values(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return values;
    }

    /**
     * Passes null selection arguments when none are given and closes the cursor before returning
     * the row count.
     */
    private static int count(ContentResolver resolver, Uri uri, String selection, String... args) {
        Cursor cursor = resolver.query(uri, null, selection, args.length == 0 ? null : args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void servesEachTableByItsCodes() {
        ContentResolver resolver = app.getContentResolver();
        Uri favorite = resolver.insert(MyProvider.favoriteUri, values("track_id", "7"));
        assertNotNull(favorite);
        // A trailing number on a favourite URI is matched against track_id: update with 7 and
        // delete with 8 each hit the row with that track_id, and this insert posted to an item URI
        // still adds a row.
        resolver.insert(Uri.withAppendedPath(MyProvider.favoriteUri, "99"), values("track_id", "8"));
        Uri favoriteItem = Uri.withAppendedPath(MyProvider.favoriteUri, favorite.getLastPathSegment());
        assertEquals(1, count(resolver, favoriteItem, null));
        assertEquals(1, resolver.update(Uri.withAppendedPath(MyProvider.favoriteUri, "7"), values("track_name", "x"), null, null));
        assertEquals(1, count(resolver, MyProvider.favoriteUri, "track_name = ?", "x"));
        assertEquals(1, resolver.delete(Uri.withAppendedPath(MyProvider.favoriteUri, "8"), null, null));
        assertEquals(1, resolver.delete(MyProvider.favoriteUri, null, null));

        Uri playlist = resolver.insert(MyProvider.playlistUri, values("playlist_name", "Trips"));
        // A second playlist with the same name is refused, so insert returns null.
        assertNull(resolver.insert(MyProvider.playlistUri, values("playlist_name", "Trips")));
        Uri playlistItem = Uri.withAppendedPath(MyProvider.playlistUri, playlist.getLastPathSegment());
        assertEquals(1, resolver.update(playlistItem, values("playlist_name", "Walks"), null, null));
        assertEquals(1, count(resolver, playlistItem, "playlist_name = ?", "Walks"));
        assertEquals(1, resolver.update(MyProvider.playlistUri, values("playlist_name", "Runs"), null, null));
        assertEquals(1, resolver.delete(playlistItem, null, null));
        // The only playlist was already deleted by its item URI, so the table-wide delete finds
        // nothing.
        assertEquals(0, resolver.delete(MyProvider.playlistUri, null, null));

        Uri view = resolver.insert(MyProvider.lastViewUri, values("track_id", "5"));
        Uri viewItem = Uri.withAppendedPath(MyProvider.lastViewUri, view.getLastPathSegment());
        resolver.insert(MyProvider.lastViewUri, values("track_id", "6"));
        assertEquals(1, resolver.update(viewItem, values("other", "seen"), null, null));
        assertEquals(1, count(resolver, MyProvider.lastViewUri, "other = ?", "seen"));
        assertEquals(1, count(resolver, viewItem, null));
        // 6 is the second row's track_id, so deleting by it leaves one row for the table-wide
        // update and delete.
        assertEquals(1, resolver.delete(Uri.withAppendedPath(MyProvider.lastViewUri, "6"), null, null));
        assertEquals(1, resolver.update(MyProvider.lastViewUri, values("other", "old"), null, null));
        assertEquals(1, resolver.delete(MyProvider.lastViewUri, null, null));

        try {
            resolver.query(Uri.withAppendedPath(MyProvider.baseUri, "table_other"), null, null, null, null);
            fail("unknown URI served");
        } catch (IllegalArgumentException expected) {
        }
    }
}
