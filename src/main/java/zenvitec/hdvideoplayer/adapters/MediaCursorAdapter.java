/*
 * Binds MediaStore-style cursor rows to video rows with title, formatted duration, formatted date
 * added and a thumbnail loaded from the file path. A tap on a row's menu button reads that row
 * again at the position stored in the button's tag. It packs the row's fields into a Track and
 * opens MenuActivitymain with the favorite flag set to false.
 */
package zenvitec.hdvideoplayer.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.provider.MediaStore.Audio.AudioColumns;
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
import zenvitec.hdvideoplayer.model.Track;
import zenvitec.hdvideoplayer.utils.ActivityHelper;
import zenvitec.hdvideoplayer.utils.FormatUtils;

public class MediaCursorAdapter extends SimpleCursorAdapter  implements View.OnClickListener {
	private int layoutId;
    private FragmentActivity activity;
	protected LayoutInflater inflater;
	private boolean gridMode;
	private ActivityHelper thumbnails;


	public MediaCursorAdapter(FragmentActivity context,
            int layout,
            Cursor cursor,
            String[] from,
            int[] to) {
        super(context, layout, cursor, from, to, 0);
        // Any nonzero AppSettings.layout replaces this with the grid row, so the layout passed in
        // is used only in list mode.
        layoutId = layout;
        // Any nonzero layout forces the grid layout instead of the one passed in.
        gridMode = AppSettings.layout != 0;
        if (gridMode) {
        	layoutId = R.layout.row_video_grid;
        }
        this.activity = context;
        inflater = LayoutInflater.from(context);
        thumbnails = new ActivityHelper(activity);
    }

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
        ImageView menuButton = (ImageView)view.findViewById(R.id.menuButton);
        TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView publishedAtView = (TextView) view.findViewById(R.id.titlePublishedAt);
		TextView timeView = (TextView) view.findViewById(R.id.time);

		String title = cursor.getString(cursor.getColumnIndex(AudioColumns.TITLE));
		String data = cursor.getString(cursor.getColumnIndex(AudioColumns.DATA));
		Long duration = cursor.getLong(cursor.getColumnIndex(AudioColumns.DURATION));
		long dateAdded = cursor.getLong(cursor.getColumnIndex(AudioColumns.DATE_ADDED));


		titleView.setText(title);

        menuButton.setTag(cursor.getPosition());
        menuButton.setOnClickListener(this);

			// DURATION is in milliseconds and is cut to whole seconds before formatting, so 125400
			// becomes 125.
			timeView.setText("Duratation: "+ FormatUtils.formatDuration(duration/1000));
		// Set only when the layout has this view; DATE_ADDED is passed to formatDate unchanged,
		// and MediaStore stores it in seconds.
		if (publishedAtView != null)
		publishedAtView.setText("Date: "+ FormatUtils.formatDate(dateAdded));

        ImageView thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        thumbnails.loadThumbnail(data, thumbnailView);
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
                cursor.moveToPosition(position);
				// Values are read again from the cursor rather than from the row's views, so the
				// Track holds the data as it is at tap time.
				String id = cursor.getString(cursor.getColumnIndex(AudioColumns._ID));
				String title = cursor.getString(cursor.getColumnIndex(AudioColumns.TITLE));
				String data = cursor.getString(cursor.getColumnIndex(AudioColumns.DATA));
				long duration = cursor.getLong(cursor.getColumnIndex(AudioColumns.DURATION));
				long dateAdded = cursor.getLong(cursor.getColumnIndex(AudioColumns.DATE_ADDED));
				// These two columns are named as literals because AudioColumns has no constants
				// for them; the cursor must include both.
				String bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
				String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
				// The Track fields hold data other than their names suggest: the bucket name in
				// publishedAt, the bucket id in artwork, the formatted duration in channelTitle,
				// the path in trackName, the formatted date in type and the title in stream, with
				// channelId fixed to "media". A receiver must read them with the same mapping.
				Track track = new Track();
				track.setTrackId(id);
				track.setPublishedAt(bucketName);
				track.setArtwork(bucketId);
				track.setChannelTitle(FormatUtils.formatDuration(duration/1000));
				track.setTrackName(data);
				track.setChannelId("media");
				track.setType(FormatUtils.formatDate(dateAdded));
				track.setStream(title);

				activity.startActivity(new Intent(activity, MenuActivitymain.class)
						.putExtra("EXTRA_TRACK", (Parcelable) track)
						.putExtra("EXTRA_IS_FAVORITE", false));
                break;
        }
    }
}
