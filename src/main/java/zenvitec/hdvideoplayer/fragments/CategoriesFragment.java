/*
 * Shows a sort spinner above a video list sorted by the chosen entry. Each selection replaces the
 * contents of R.id.mainLayout with a SortedVideoFragment for that position and saves the position
 * in a preference, which initSpinner reads back the next time the view is created.
 */
package zenvitec.hdvideoplayer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.adapters.SpinnerAdapter;
import zenvitec.hdvideoplayer.utils.FormatUtils;

public class CategoriesFragment extends BaseFragment {
    private static final int categoriesHash = ("MainCategories").hashCode();

    private ArrayAdapter<String> sortAdapter;
    private Spinner sortSpinner;

    private void initSpinner(View rootView) {
        sortSpinner = (Spinner) rootView.findViewById(R.id.spinner);
        sortAdapter = new SpinnerAdapter(getActivity(), getResources().getStringArray(R.array.entries_sort), SpinnerAdapter.ViewMode.VIDEOS);
        sortAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(new SortSelectedListener());

        // A saved position past the end of the entries array, e.g. 5 when only 4 entries exist,
        // falls back to 0 instead of being passed to setSelection.
        int pos = FormatUtils.getIntPref(getActivity(), "SPINNER_POSITION_SORT", 0);
        if (pos < sortAdapter.getCount()) {
            sortSpinner.setSelection(pos);
        } else {
            sortSpinner.setSelection(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);
        initSpinner(rootView);
        return rootView;
    }

    @Override
    protected void showFragment(android.support.v4.app.Fragment fragment) {
        // A null fragment is ignored; otherwise the replace goes through commit(), which runs it
        // asynchronously after this method returns.
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mainLayout, fragment)
                    .commit();
        }
    }

    /**
     * Listener sắp xếp lại Videos.
     */
    private class SortSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Setting the selection in initSpinner also fires this callback once the spinner is
            // laid out, so the first list is shown through here as well.
            showFragment(SortedVideoFragment.newInstance(position));
            FormatUtils.putIntPref(getActivity(), "SPINNER_POSITION_SORT", position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
