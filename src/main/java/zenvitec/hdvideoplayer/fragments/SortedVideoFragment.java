/*
 * Lists every external video from the MediaStore, ordered by a numeric key that newInstance stores
 * and onCreate reads; layout, adapter and click handling come from VideoMediaFragment, so only the
 * sort clause differs from the parent's query.
 */
package zenvitec.hdvideoplayer.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;

public class SortedVideoFragment extends VideoMediaFragment {

    private int sortOrder;

    public static SortedVideoFragment newInstance(int orderKey) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_ID", orderKey);

        SortedVideoFragment fragment = new SortedVideoFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected Loader<Cursor> createCursorLoader(int id, Bundle args) {

        String sort = null;
        // Keys 0 to 7 pick title, date added, duration or size, each ascending or descending; any
        // other key leaves sort null and the provider's default order applies.
        switch (sortOrder) {
            case 0:
                sort = Media.TITLE + " ASC";
                break;
            case 1:
                sort = Media.TITLE + " DESC";
                break;
            case 2:
                sort = Media.DATE_ADDED + " DESC";
                break;
            case 3:
                sort = Media.DATE_ADDED + " ASC";
                break;
            case 4:
                sort = Media.DURATION + " ASC";
                break;
            case 5:
                sort = Media.DURATION + " DESC";
                break;
            case 6:
                sort = Media.SIZE + " ASC";
                break;
            case 7:
                sort = Media.SIZE + " DESC";
                break;
        }

        return new CursorLoader(getActivity(),
                Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                sort);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments is used without a null check, so the fragment must be made through
        // newInstance; a missing key falls back to 0, title ascending.
        Bundle bundle = getArguments();
        sortOrder = bundle.getInt("EXTRA_ID", 0);

        super.onCreate(savedInstanceState);
    }
}
