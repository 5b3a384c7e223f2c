/*
 * Loader that runs a background query for the bucket display names of the media store's external
 * videos and returns them as a set with one entry per folder name.
 */
package zenvitec.hdvideoplayer.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

/**
 * Loads the set of folder names that hold videos.
 */
public class VideoListLoader extends AsyncTaskLoader<HashSet<String>> {

    public VideoListLoader(Context context) {
        super(context);
    }

    public static VideoListLoader create(Context context) {
        return new VideoListLoader(context);
    }

    @Override
    public HashSet<String> loadInBackground() {
        HashSet<String> folders = new HashSet<>();
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The set drops repeats, so ten videos in one folder add one name, and two folders
                // with the same display name also merge into one.
                folders.add(cursor.getString(0));
            }
            cursor.close();
        }
        return folders;
    }
}
