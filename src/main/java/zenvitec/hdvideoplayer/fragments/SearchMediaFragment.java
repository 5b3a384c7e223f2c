/*
 * Shows device videos from the MediaStore whose title contains a search string, using the parent's
 * grid and row layout. newInstance stores the string in the arguments, onCreate copies it into
 * mQuery, and onCreateView then calls setupList, which restarts this fragment's loader so
 * createCursorLoader builds the filtered query from mQuery. Tapping a row passes that row's cursor
 * to openLocalPlayer.
 */
package zenvitec.hdvideoplayer.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.adapters.MediaCursorAdapter;

public class SearchMediaFragment extends VideoMediaFragment {
    /**
     * Loader id in the activity's LoaderManager, taken from the hash of a different string than
     * the parent's id.
     */
    protected static int searchLoaderId = "SearchMedia".hashCode();
    private String mQuery;

    public static SearchMediaFragment newInstance(String query) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_QUERY", query);
        SearchMediaFragment fragment = new SearchMediaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Loader<Cursor> createCursorLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;

        // A null or empty query leaves selection null, so every external video is listed. Example:
        // "cat" becomes title like "%cat%", matching any title containing cat; the text is bound
        // as an argument, not spliced into the SQL.
        if (!TextUtils.isEmpty(mQuery)) {
            selection = Media.TITLE + " like ?";
            selectionArgs = new String[]{"%" + mQuery + "%"};
        }
        Log.i("getCursorLoader", "" + mQuery);
        Log.i("getCursorLoader", "" + selection);
        return new CursorLoader(getActivity(),
                Media.EXTERNAL_CONTENT_URI,
                null,
                selection,
                selectionArgs,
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

    @Override
    protected void setupList() {
        // Initialize the adapter
        adapter = new MediaCursorAdapter(getActivity(),
                R.layout.row_video,
                null,
                new String[]{Media.TITLE},
                new int[]{R.id.title});
        listView.setAdapter(adapter);

        // restartLoader drops any earlier loader under this id, so each new query is loaded afresh
        // instead of reusing old results.
        getActivity().getLoaderManager().restartLoader(searchLoaderId, null, this);
        listView.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mQuery = args.getString("EXTRA_QUERY");
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            openLocalPlayer(getActivity(), (Cursor) parent.getItemAtPosition(position), position, true);
        }

    }
}
