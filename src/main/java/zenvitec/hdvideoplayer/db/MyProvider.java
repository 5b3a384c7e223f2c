/*
 * Exposes a private SQLite database with three tables (favorites, playlists, last viewed) through
 * content URIs. A static UriMatcher maps each table path to an odd code for the whole table and to
 * the next even code for a single numeric id. Each CRUD method switches on that code to pick the
 * table, and query, update and delete also add an id condition for item URIs. The helper is
 * created in onCreate and opens the database on first use. Writes call notifyChange on the request
 * URI, and query registers its cursor on that same URI, so cursors loaded from a path hear of
 * later changes to it.
 */
package zenvitec.hdvideoplayer.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class MyProvider extends ContentProvider {

    /**
     * Codes returned by match are 1 and 2 for the favorite table and item, 3 and 4 for playlists,
     * and 5 and 6 for last view; anything else gives NO_MATCH, which every switch below turns into
     * IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Base for the URIs returned by insert; each table URI below is this plus a table name.
     */
    public static final Uri baseUri = Uri.parse("content://zenvitec.hdvideoplayer.authorities_my_provider/");
    public static final Uri favoriteUri = Uri.parse("content://zenvitec.hdvideoplayer.authorities_my_provider/table_favorite");
    public static final Uri lastViewUri = Uri.parse("content://zenvitec.hdvideoplayer.authorities_my_provider/table_last_view");
    public static final Uri playlistUri = Uri.parse("content://zenvitec.hdvideoplayer.authorities_my_provider/table_playlist");

    // Initialize with matching URI values.
    static {
        uriMatcher.addURI("zenvitec.hdvideoplayer.authorities_my_provider", "table_favorite", 1);
        // The # wildcard matches only digits, so the last path segment of an item URI is numeric
        // when it is later spliced into a selection.
        uriMatcher.addURI("zenvitec.hdvideoplayer.authorities_my_provider", "table_favorite/#", 2);

        uriMatcher.addURI("zenvitec.hdvideoplayer.authorities_my_provider", "table_playlist", 3);
        uriMatcher.addURI("zenvitec.hdvideoplayer.authorities_my_provider", "table_playlist/#", 4);

        uriMatcher.addURI("zenvitec.hdvideoplayer.authorities_my_provider", "table_last_view", 5);
        uriMatcher.addURI("zenvitec.hdvideoplayer.authorities_my_provider", "table_last_view/#", 6);
    }

    private DatabaseHelper databaseHelper;

    /**
     * Builds the schema at version 1 in the file named below; SQLiteOpenHelper runs onCreate only
     * when that database is first created.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "db_watch_video", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder builder = new StringBuilder();
            // playlist_name is UNIQUE, so inserting a name that already exists fails and insert
            // below returns null.
            builder.append("CREATE TABLE IF NOT EXISTS table_playlist ( _id INTEGER PRIMARY KEY AUTOINCREMENT,playlist_name VARCHAR UNIQUE);");
            db.execSQL(builder.toString());

            builder.setLength(0);
            // date_added defaults to the insert time and the two position columns default to 0, so
            // callers may leave them out.
            builder.append("CREATE TABLE IF NOT EXISTS table_favorite ( _id INTEGER PRIMARY KEY AUTOINCREMENT, position_video INTEGER DEFAULT 0, position_playlist INTEGER DEFAULT 0, other VARCHAR, playlist_name VARCHAR, type VARCHAR, channel_id VARCHAR, channel_title VARCHAR, track_id VARCHAR, track_name VARCHAR, track_duration VARCHAR, stream VARCHAR, artwork VARCHAR, publishedAt VARCHAR, date_added DATETIME DEFAULT CURRENT_TIMESTAMP);");
            db.execSQL(builder.toString());

            builder.setLength(0);
            builder.append("CREATE TABLE IF NOT EXISTS table_last_view ( _id INTEGER PRIMARY KEY AUTOINCREMENT, other VARCHAR, track_id VARCHAR, date_added DATETIME DEFAULT CURRENT_TIMESTAMP);");
            db.execSQL(builder.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("AppProvider", "on upgrade table");
            onCreate(db);
        }
    }


    @Override
    public boolean onCreate() {
        // Create a new instance of the DatabaseHelper class.
        Log.d("AppProvider", "on create DB");
        databaseHelper = new DatabaseHelper(getContext());
        // Returning true reports the provider as loaded; no database file is opened until a read
        // or write asks for one.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // dir types describe whole-table URIs and item types single-row URIs; an unmatched URI
        // throws instead of returning null.
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.sampledev.all_favorite";
            case 2:
                return "vnd.android.cursor.item/vnd.sampledev.single_favorite";
            case 3:
                return "vnd.android.cursor.dir/vnd.sampledev.all_playlist";
            case 4:
                return "vnd.android.cursor.item/vnd.sampledev.single_playlist";
            case 5:
                return "vnd.android.cursor.dir/vnd.sampledev.all_last_view";
            case 6:
                return "vnd.android.cursor.item/vnd.sampledev.single_last_view";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // check content values
        if (values == null) {
            // A null ContentValues is rejected here, before the URI is even matched.
            throw new NullPointerException();
        }

        String table;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Item URIs insert into the same table as their table URI; the id in the path plays no
        // part.
        switch (uriMatcher.match(uri)) {
            case 1:
            case 2:
                table = "table_favorite";
                break;
            case 3:
            case 4:
                table = "table_playlist";
                break;
            case 5:
            case 6:
                table = "table_last_view";
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }

        // execute insert operation
        long id = db.insert(table, null, values);
        // SQLiteDatabase.insert returns -1 on failure and AUTOINCREMENT ids start at 1, so a
        // positive id means a row was written. Example: a new favorite with id 7 returns baseUri
        // with table_favorite/7 appended.
        if (id > 0) {
            // The returned URI is the table's path with the new row's id.
            Uri uriInserted = ContentUris.withAppendedId(Uri.withAppendedPath(baseUri, table), id);
            // Observers of the URI the caller used are notified, not those of the new row's URI.
            getContext().getContentResolver().notifyChange(uri, null);
            Log.i("AppProvider", "INSERTED");
            return uriInserted;
        }
        Log.i("AppProvider", "NOT INSERTED");
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        // declare table
        String table;
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "table_favorite";
                break;
            case 2:
                table = "table_favorite";
                // SQLiteQueryBuilder ANDs this term with the caller's selection; e.g.
                // table_favorite/3 with selection "type = ?" returns only row 3, and only if its
                // type matches.
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());
                break;
            case 3:
                table = "table_playlist";
                break;
            case 4:
                table = "table_playlist";
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());
                break;
            case 5:
                table = "table_last_view";
                break;
            case 6:
                table = "table_last_view";
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }

        Log.i("query", "" + table);
        // Selection and arguments are logged only when both are supplied.
        if (selection != null && selectionArgs != null) {
            Log.i("query", "" + selection);
            Log.i("query", "" + Arrays.toString(selectionArgs));
        }
        // execute query
        queryBuilder.setTables(table);
        // No GROUP BY or HAVING; a null projection returns every column and a null sortOrder
        // leaves row order to SQLite.
        Cursor cursor = queryBuilder.query(databaseHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on the requested URI so a notifyChange from insert, update or
        // delete on that URI lets the cursor's observers reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This default covers codes 1 and 2; the other cases overwrite it.
        String table = "table_favorite";
        StringBuilder selectBuilder = new StringBuilder();
        switch (uriMatcher.match(uri)) {
            case 1:
                break;
            case 2:
                // For a favorite item URI the number in the path is matched against track_id, not
                // _id, and appended after any caller selection; e.g. table_favorite/42 with "type
                // = ?" becomes "type = ? AND track_id = 42".
                String lastId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    selection = selectBuilder.append(selection).append(" AND ").append("track_id").append(" = ").append(lastId).toString();
                } else {
                    selection = selectBuilder.append("track_id").append(" = ").append(lastId).toString();
                }
                break;
            case 3:
                table = "table_playlist";
                break;
            case 4:
                table = "table_playlist";
                // Playlist item URIs match on _id; e.g. table_playlist/5 with no selection updates
                // where "_id = 5".
                lastId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    selection = selectBuilder.append(selection).append(" AND ").append("_id").append(" = ").append(lastId).toString();
                } else {
                    selection = selectBuilder.append("_id").append(" = ").append(lastId).toString();
                }
                break;
            case 5:
                table = "table_last_view";
                break;
            case 6:
                table = "table_last_view";
                lastId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    selection = selectBuilder.append(selection).append(" AND ").append("_id").append(" = ").append(lastId).toString();
                } else {
                    // The leading space leaves the SQL meaning unchanged.
                    selection = selectBuilder.append(" ").append("_id").append(" = ").append(lastId).toString();
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        // A selection still null here, which only table URIs can produce, updates every row of the
        // table; count is the number of rows changed.
        int count = databaseHelper.getWritableDatabase().update(table, values, selection, selectionArgs);
        // The notification is sent even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table;
        StringBuilder selectBuilder = new StringBuilder();
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "table_favorite";
                break;
            case 2:
                table = "table_favorite";
                // As in update, a favorite item URI deletes by track_id, not _id.
                String lastId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    selection = selectBuilder.append(selection).append(" AND ").append("track_id").append(" = ").append(lastId).toString();
                } else {
                    selection = selectBuilder.append("track_id").append(" = ").append(lastId).toString();
                }
                break;
            case 3:
                table = "table_playlist";
                break;
            case 4:
                table = "table_playlist";
                lastId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    selection = selectBuilder.append(selection).append(" AND ").append("_id").append(" = ").append(lastId).toString();
                } else {
                    selection = selectBuilder.append("_id").append(" = ").append(lastId).toString();
                }
                break;
            case 5:
                table = "table_last_view";
                break;
            case 6:
                table = "table_last_view";
                // Unlike update, a last-view item URI deletes by track_id, so table_last_view/9
                // removes rows whose track_id is 9.
                lastId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    selection = selectBuilder.append(selection).append(" AND ").append("track_id").append(" = ").append(lastId).toString();
                } else {
                    selection = selectBuilder.append("track_id").append(" = ").append(lastId).toString();
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        // With no selection this removes every row of the chosen table.
        int count = databaseHelper.getWritableDatabase().delete(table, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }


}
