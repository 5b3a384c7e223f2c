package zenvitec.hdvideoplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * Loads video thumbnails off the UI thread.
 */
public class ActivityHelper {
    private Context context;

    public ActivityHelper(Context context) {
        this.context = context;
    }

    /**
     * The thumbnail is set only when the file gives one; an unreadable file leaves the view as it
     * is.
     */
    public void loadThumbnail(final String path, final ImageView imageView) {
        // A new thread for each call, with no pool and no way to cancel it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap thumbnail;
                try {
                    thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                } catch (RuntimeException e) {
                    thumbnail = null;
                }
                if (thumbnail != null) {
                    final Bitmap bitmap = thumbnail;
                    // The bitmap goes back through the view's queue because views may be changed
                    // only on the UI thread.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }
}
