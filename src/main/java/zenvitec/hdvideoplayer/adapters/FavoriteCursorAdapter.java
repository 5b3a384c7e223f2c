/*
 * Binds rows of a favorites or playlist cursor, filling in duration, published date and a
 * thumbnail that ActivityHelper loads from the stream path. Each row's menu button carries its
 * cursor position in its tag. A tap moves the shared cursor to that position, rebuilds a Track
 * with PlaylistDao.trackFromCursor and opens MenuActivitymain with the track, the favorite flag
 * and the playlist name.
 */
package zenvitec.hdvideoplayer.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.activity.AppSettings;
import zenvitec.hdvideoplayer.activity.MenuActivitymain;
import zenvitec.hdvideoplayer.db.PlaylistDao;
import zenvitec.hdvideoplayer.model.Track;
import zenvitec.hdvideoplayer.utils.ActivityHelper;

public class FavoriteCursorAdapter extends SimpleCursorAdapter implements View.OnClickListener {
    private int layoutId;
    private String playlistName;
    private Context context;
    private LayoutInflater inflater;
    private boolean gridMode;
    ActivityHelper thumbnails;

    public FavoriteCursorAdapter(FragmentActivity activity,
                                 int layout,
                                 Cursor cursor,
                                 String[] from,
                                 int[] to,
                                 String playlistName) {
        // The superclass binds the from columns to the to views; bindView then fills in the
        // remaining fields itself.
        super(activity, layout, cursor, from, to, 0);
        layoutId = layout;
        this.playlistName = playlistName;
        context = activity;

        thumbnails = new ActivityHelper(context);
        inflater = LayoutInflater.from(activity);
        // Any nonzero layout switches every row to the grid layout, ignoring the layout passed
        // in.
        gridMode = AppSettings.layout != 0;
        if (gridMode) {
            layoutId = R.layout.row_video_grid;
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        ImageView menuButton = (ImageView)view.findViewById(R.id.menuButton);
        TextView timeView = (TextView)view.findViewById(R.id.time);
        TextView publishedAtView = (TextView)view.findViewById(R.id.titlePublishedAt);

        // Columns are looked up by name, so the cursor must include stream, type, artwork,
        // track_duration and publishedAt.
        String path = cursor.getString(cursor.getColumnIndex("stream"));
        cursor.getString(cursor.getColumnIndex("type"));
        cursor.getString(cursor.getColumnIndex("artwork"));
        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
        String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));

        // The tag holds the position rather than the values, so onClick reads the cursor row as it
        // is at tap time.
        menuButton.setTag(cursor.getPosition());
        menuButton.setOnClickListener(this);

        timeView.setVisibility(View.VISIBLE);
        timeView.setText(duration);

        ImageView thumbnailView = (ImageView)view.findViewById(R.id.thumbnail);
        // Clearing the image first stops a recycled row from showing the previous row's thumbnail
        // while the new one loads.
        thumbnailView.setImageBitmap(null);
        thumbnails.loadThumbnail(path,thumbnailView);

        // Not every inflated layout may contain this view, so it is set only when found.
        if (publishedAtView !=null)
            publishedAtView.setText(publishedAt);



    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
        // Inflating without a parent means the root's layout parameters are not resolved against
        // the list.
        return inflater.inflate(layoutId, null);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menuButton:
                int position = (Integer) view.getTag();
                Cursor cursor = getCursor();
                // This leaves the shared cursor on this row; the adapter moves it to the right
                // position again before each bind.
                cursor.moveToPosition(position);
                Track track = PlaylistDao.trackFromCursor(cursor);
                context.startActivity(new Intent(context, MenuActivitymain.class)
                        .putExtra("EXTRA_TRACK", (Parcelable) track)
                        .putExtra("EXTRA_IS_FAVORITE", true)
                        .putExtra("EXTRA_PLAYLIST_NAME", playlistName));
                break;
        }
    }


}
