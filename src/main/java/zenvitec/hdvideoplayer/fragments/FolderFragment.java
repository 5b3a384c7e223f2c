/*
 * Shows a spinner of video folders and puts a BucketVideosFragment for the chosen one into the
 * main area. onCreateView starts a loader that yields a set of folder names. When it finishes, the
 * spinner gets a new SpinnerAdapter with an "all" entry first, and the last chosen position is
 * restored from saved preferences. Each selection replaces the main fragment and saves its
 * position, so the same entry comes back next time.
 */
package zenvitec.hdvideoplayer.fragments;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.adapters.SpinnerAdapter;
import zenvitec.hdvideoplayer.loaders.VideoListLoader;
import zenvitec.hdvideoplayer.utils.FormatUtils;

public class FolderFragment extends BaseFragment {

    /**
     * Hash of a fixed string, so the id is the same on every run and initLoader finds an existing
     * loader under it.
     */
    private static final int categoriesLoaderId = "MainCategories".hashCode();

    private Spinner spinner;
    private ArrayAdapter<String> adapter;
    /**
     * Holds the last set of folder names delivered by the loader.
     */
    private HashSet<String> categories = new HashSet<>();
    private LoaderManager.LoaderCallbacks<HashSet<String>> loaderCallbacks = new CategoryLoaderCallbacks();

    private void populateCategories(HashSet<String> categories) {
        List<String> list = new ArrayList<>();
        // Position 0 always holds the localized "all" label. Folder names follow in HashSet order,
        // which is unsorted and can differ between loads.
        list.add(getString(R.string.all));
        for (String current : categories) {
            list.add(current);
        }
        adapter = new SpinnerAdapter(getActivity(), list.toArray(new String[0]), SpinnerAdapter.ViewMode.FOLDERS);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The listener is attached before the selection is set, so the restored position reaches
        // it and fills the main area.
        spinner.setOnItemSelectedListener(new CategorySelectedListener());
        int position = FormatUtils.getInt(getActivity(), "SPINNER_POSITION_CATEGORIES", 0);
        // A saved position beyond the list falls back to the first entry; for example, a saved 5
        // with 3 entries selects 0.
        if (position < adapter.getCount()) {
            spinner.setSelection(position);
        } else {
            spinner.setSelection(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);
        spinner = (Spinner) rootView.findViewById(R.id.spinner);
        // Uses the activity's LoaderManager. initLoader reuses an existing loader with this id,
        // and forceLoad makes it load again each time the view is created.
        getActivity().getLoaderManager().initLoader(categoriesLoaderId, savedInstanceState, loaderCallbacks).forceLoad();
        return rootView;
    }

    class CategorySelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String item = (String) parent.getItemAtPosition(position);
            // The entry text, including the "all" label at position 0, is what the new fragment
            // receives.
            replaceMainFragment(BucketVideosFragment.newInstance(item));
            FormatUtils.putInt(getActivity(), "SPINNER_POSITION_CATEGORIES", position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    class CategoryLoaderCallbacks implements LoaderManager.LoaderCallbacks<HashSet<String>> {

        public void onCategoriesLoaded(Loader<HashSet<String>> loader, HashSet<String> loadedCategories) {
            // A null result leaves the spinner as it was.
            if (loadedCategories != null) {
                categories = loadedCategories;
                populateCategories(loadedCategories);
            }
        }

        @Override
        public Loader<HashSet<String>> onCreateLoader(int loaderId, Bundle args) {
            return VideoListLoader.create(getActivity().getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<HashSet<String>> loader, HashSet<String> loadedCategories) {
            onCategoriesLoaded(loader, loadedCategories);
        }

        @Override
        public void onLoaderReset(Loader<HashSet<String>> loader) {
        }

    }

}
