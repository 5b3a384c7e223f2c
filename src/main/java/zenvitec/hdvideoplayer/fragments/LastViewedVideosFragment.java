/*
 * Shows recently played videos. The provider's last-view table supplies track ids newest first,
 * and the loader queries MediaStore for those ids in that same order. initGrid attaches an adapter
 * with no cursor, restarts the loader under a fixed id and sends clicks to the local player.
 */
package zenvitec.hdvideoplayer.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.adapters.MediaCursorAdapter;
import zenvitec.hdvideoplayer.db.MyProvider;

public class LastViewedVideosFragment extends BaseVideoGridFragment {
    /**
     * The loader id. Each initGrid call restarts the loader under it, which replaces the previous
     * one.
     */
    protected static int lastViewHash = ("MainLastView").hashCode();
    protected AbsListView gridView;

    @Override
    protected Loader<Cursor> createCursorLoader(int id, Bundle args) {
        // Example: track_id rows 7, 3, 9, newest first, give "7,3,9", since isLast() leaves out
        // the trailing comma. The order clause then computes instr(',7,3,9,', ',3,') = 3, between
        // 1 for 7 and 5 for 9, so rows come back as 7, 3, 9. The wrapping commas stop id 3 from
        // matching inside 13.
        StringBuilder sb = new StringBuilder();
        Cursor cursor = getActivity().getContentResolver().query(MyProvider.lastViewUri, null, null, null, "date_added DESC");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    sb.append(cursor.getString(cursor.getColumnIndex("track_id")));
                    if (!cursor.isLast()) {
                        sb.append(",");
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // The ids are spliced directly into the selection. The IN clause does not keep the
        // date_added order, so each row is sorted by where its id stands in the list.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media._ID + " IN (" + sb.toString() + ")", null,
                "instr('," + sb + ",', ',' || " + MediaStore.Video.Media._ID + " || ',')");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        gridView = (AbsListView) view.findViewById(R.id.grid);
        initGrid();
        return view;
    }

    /**
     * The adapter starts without a cursor; rows appear only once a loaded cursor is given to it.
     */
    protected void initGrid() {
        adapter = new MediaCursorAdapter(getActivity(), R.layout.row_video, null,
                new String[]{MediaStore.Video.Media.TITLE}, new int[]{R.id.title});
        gridView.setAdapter(adapter);
        getActivity().getLoaderManager().restartLoader(nextLoaderId(), null, this);
        gridView.setOnItemClickListener(new GridItemClickListener());
    }

    /**
     * Protected so that a subclass can run the same grid under a different loader id.
     */
    protected int nextLoaderId() {
        return lastViewHash;
    }

    class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            openLocalPlayer(getActivity(), (Cursor) parent.getItemAtPosition(position), position, false);
        }
    }
}
