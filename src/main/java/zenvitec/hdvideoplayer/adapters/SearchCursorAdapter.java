/*
 * Shows search results from a cursor that has title and path columns, each row showing its title
 * and a thumbnail loaded from the path. One bindRow method serves both list rows, through
 * bindView, and drop-down rows, through getDropDownView, and both use the fixed row_search_video
 * layout.
 */
package zenvitec.hdvideoplayer.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.AudioColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.utils.ActivityHelper;

public class SearchCursorAdapter extends SimpleCursorAdapter {
	/**
	 * Static so the constructor can pass it to super before any instance field is set.
	 */
	private static int layoutId = R.layout.row_search_video;
    protected Context context;
	protected LayoutInflater inflater;
	private final ActivityHelper thumbnails;
	
	public SearchCursorAdapter(Context context,
    		Cursor cursor,
            String[] from,
            int[] to) {
        super(context, layoutId, cursor, from, to, 0);
        this.context = context;
        inflater = LayoutInflater.from(context);
        thumbnails = new ActivityHelper(this.context);
        
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		bindRow(view, cursor);
	}
	
	private View bindRow(View sectionView, Cursor cursor) {
		TextView titleView = (TextView) sectionView.findViewById(R.id.title);
		ImageView thumbnailView = (ImageView) sectionView.findViewById(R.id.thumbnail);
		String title = cursor.getString(cursor.getColumnIndex(AudioColumns.TITLE));
		String data = cursor.getString(cursor.getColumnIndex(AudioColumns.DATA));

		titleView.setText(title);
		// Clearing the image first stops a reused row from showing an older thumbnail while the
		// new one loads.
		thumbnailView.setImageBitmap(null);
		thumbnails.loadThumbnail(data, thumbnailView);

		return sectionView;
	}
	
	@Override
	public View getDropDownView (int position, View convertView, ViewGroup parent) {
		// A new view is inflated for each drop-down row and convertView is not reused; getItem
		// moves the cursor to this position before bindRow reads it.
		View sectionView = inflater.inflate(layoutId, parent, false);
		Cursor cursor = (Cursor) getItem(position);
		return bindRow(sectionView, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
		return inflater.inflate(layoutId, null);
	}

}
