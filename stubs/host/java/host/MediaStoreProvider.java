// Stand-in for the device's media store (authority "media"): its external video table, over one SQLite table.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "video";
    private static final int VIDEOS = 1;
    private static final int VIDEO_ID = 2;

    /**
     * Only the external video table's directory and item paths are matched here, so any other
     * media URI is rejected by query, insert and delete and gets a null type; Android's media
     * store also serves images, audio, files and more.
     */
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        matcher.addURI("media", "external/video/media", VIDEOS);
        matcher.addURI("media", "external/video/media/#", VIDEO_ID);
    }

    private DatabaseHelper helper;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "media_store.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "_data TEXT, "
                    + "title TEXT, "
                    + "duration INTEGER, "
                    + "date_added INTEGER, "
                    + "_size INTEGER, "
                    + "bucket_id TEXT, "
                    + "bucket_display_name TEXT, "
                    + "width INTEGER, "
                    + "height INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Records a video file in the store the way a media scan would: title from the file name,
     * folder from its parent, date_added from its modification time; durationMs as given.
     */
    public static Uri addVideo(Context context, File file, int durationMs) {
        File folder = file.getAbsoluteFile().getParentFile();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("title", dot > 0 ? name.substring(0, dot) : name);
        values.put("duration", durationMs);
        values.put("date_added", file.lastModified() / 1000);
        values.put("_size", file.length());
        values.put("bucket_id", folder == null ? "0" : String.valueOf(folder.getAbsolutePath().toLowerCase().hashCode()));
        values.put("bucket_display_name", folder == null ? "" : folder.getName());
        // Width and height are always 0 here, whereas a real media scan records the video's
        // dimensions.
        values.put("width", 0);
        values.put("height", 0);
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The caller's selection, narrowed to the row of an item URI; an unknown URI is refused. */
    private static String select(Uri uri, String selection) {
        switch (matcher.match(uri)) {
            case VIDEOS:
                return selection;
            case VIDEO_ID:
                return TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String[] selectArgs(Uri uri, String[] selectionArgs) {
        if (matcher.match(uri) != VIDEO_ID) {
            return selectionArgs;
        }
        String id = String.valueOf(ContentUris.parseId(uri));
        if (selectionArgs == null) {
            return new String[]{id};
        }
        String[] args = new String[selectionArgs.length + 1];
        System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
        args[selectionArgs.length] = id;
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, select(uri, selection), selectArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case VIDEOS:
                return "vnd.android.cursor.dir/video";
            case VIDEO_ID:
                return "vnd.android.cursor.item/video";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (matcher.match(uri) != VIDEOS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        if (id < 0) {
            return null;
        }
        Uri itemUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(itemUri, null);
        return itemUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, select(uri, selection), selectArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Always returns 0 and ignores the values, whereas Android's media store updates the matching
     * rows and returns their count.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
