/*
 * Lists every video in the MediaStore's external collection in a grid and opens the local player
 * when one is tapped. onCreateView inflates the layout, finds the grid and calls setupList, which
 * attaches a MediaCursorAdapter with no cursor yet and restarts the loader whose query comes from
 * createCursorLoader. Subclasses change the query by overriding createCursorLoader, or the loader
 * id by overriding setupList.
 */
package zenvitec.hdvideoplayer.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.adapters.MediaCursorAdapter;

public class VideoMediaFragment extends BaseMediaFragment {
    protected static int videoLoaderId = "VideoMedia".hashCode();

    /**
     * Returns the shared static, so every call, across all instances, yields the same id.
     */
    private int nextLoaderId() {
        return videoLoaderId;
    }

    @Override
    protected Loader<Cursor> createCursorLoader(int id, Bundle args) {
        // Null projection, selection and sort request all columns of every video in the provider's
        // default order.
        return new CursorLoader(getActivity(),
                Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);

        // setup grid view
        listView = (AbsListView) rootView.findViewById(R.id.grid);
        setupList();
        return rootView;
    }

    protected void setupList() {
        // Initialize the adapter
        adapter = new MediaCursorAdapter(getActivity(),
                R.layout.row_video,
                null,
                new String[]{Media.TITLE},
                new int[]{R.id.title});

        listView.setAdapter(adapter);

        // The same id on every setup means restartLoader replaces the old loader rather than
        // adding another.
        getActivity().getLoaderManager().restartLoader(nextLoaderId(), null, this);
        listView.setOnItemClickListener(new ItemClickListener());
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The clicked item is cast to Cursor, which relies on the adapter returning its cursor
            // for a position.
            openLocalPlayer(getActivity(), (Cursor) parent.getItemAtPosition(position), position, true);
        }

    }
}
