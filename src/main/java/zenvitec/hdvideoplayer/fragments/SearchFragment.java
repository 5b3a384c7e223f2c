/*
 * Searches the device's external videos by title. Typing in the autocomplete field runs
 * queryTitles through the adapter's filter provider to list matching titles. Picking a suggestion,
 * pressing the search button or using the IME done action all call performSearch, which hides the
 * keyboard and replaces R.id.searchResultLayout with a SearchMediaFragment for the current text.
 * The voice button starts speech recognition with request code 10, and onActivityResult shows the
 * candidates in a dialog; picking one copies it into the field and searches.
 */
package zenvitec.hdvideoplayer.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.adapters.SearchCursorAdapter;

public class SearchFragment extends BaseFragment {
    private AutoCompleteTextView searchInput;
    private ImageView voiceButton;
    private SearchCursorAdapter suggestionAdapter;
    /**
     * Kept so that ResultClickListener can dismiss the dialog it belongs to; it is replaced on
     * each voice result.
     */
    private AlertDialog resultsDialog = null;

    /**
     * Ẩn bàn phím trên màn hình
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    protected void showFragment(android.support.v4.app.Fragment fragment) {
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.searchResultLayout, fragment).commit();
        }
    }

    private void performSearch() {
        Log.i("performSearch() ", "performSearch() ");
        // The text is passed on exactly as typed, without trimming.
        String query = searchInput.getText().toString();
        hideKeyboard();
        showFragment(SearchMediaFragment.newInstance(query));
    }

    private void initVoiceButton(View rootView) {
        voiceButton = (ImageView) rootView.findViewById(R.id.voiceButton);
        voiceButton.setOnClickListener(new VoiceSearchListener());
    }

    /**
     * Matches titles that contain the constraint anywhere, through a bound LIKE argument. Example:
     * "cat" becomes "%cat%" and matches "Black Cat", since SQLite's LIKE ignores ASCII case.
     */
    public Cursor queryTitles(CharSequence constraint) {
        String where = MediaStore.Video.Media.TITLE + " LIKE ? ";
        String[] args = {"%" + constraint + "%"};
        // _ID is included because a CursorAdapter needs an _id column, and TITLE feeds both the
        // suggestion row and TitleConverter.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA};
        return getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, where, args, null);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        ImageView searchButton = (ImageView) rootView.findViewById(R.id.searchButton);

        searchButton.setOnClickListener(new SearchButtonListener());

        searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.autocomplete);
        // The adapter starts with no cursor; the filter provider supplies a new one for each typed
        // constraint.
        suggestionAdapter = new SearchCursorAdapter(getActivity(), null, new String[]{"title"}, new int[]{R.id.title});
        suggestionAdapter.setDropDownViewResource(R.layout.row_search_video);
        searchInput.setAdapter(suggestionAdapter);
        searchInput.setOnItemClickListener(new SuggestionClickListener());
        suggestionAdapter.setFilterQueryProvider(new TitleFilterProvider());
        // The converter supplies the title that replaces the field text when a suggestion is
        // chosen.
        suggestionAdapter.setCursorToStringConverter(new TitleConverter());
        searchInput.setOnEditorActionListener(new SearchActionListener());

        initVoiceButton(rootView);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10, the one VoiceSearchListener uses, is handled; a cancelled
        // recognition or any other result code does nothing.
        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> textMatchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // A missing or empty result list shows a toast instead of the dialog.
                    if (textMatchList != null && textMatchList.size() > 0) {

                        final android.support.v4.app.FragmentActivity activity = getActivity();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        ListView resultsListView = new ListView(activity);
                        ArrayAdapter<String> mResultAdapter = new ArrayAdapter<String>(
                                activity, android.R.layout.simple_list_item_1, textMatchList
                        );
                        resultsListView.setAdapter(mResultAdapter);

                        resultsListView.setOnItemClickListener(new ResultClickListener());
                        builder.setNegativeButton(R.string.cancel, new DismissListener());

                        resultsDialog = builder.create();
                        resultsDialog.setView(resultsListView);
                        resultsDialog.show();
                        Log.i("REQUEST_VOICE_SEARCH", textMatchList.toString());
                    } else {
                        Toast.makeText(getActivity(), R.string.nothing_found, Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        hideKeyboard();
        super.onDestroy();
    }

    private class TitleFilterProvider implements FilterQueryProvider {
        @Override
        public Cursor runQuery(CharSequence constraint) {
            return SearchFragment.this.queryTitles(constraint);
        }
    }

    private class TitleConverter implements SimpleCursorAdapter.CursorToStringConverter {
        @Override
        public CharSequence convertToString(Cursor cursor) {
            return cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        }
    }

    private class SuggestionClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // AutoCompleteTextView writes the converted title into the field before calling this
            // listener, so the search runs on the chosen title.
            performSearch();
        }
    }

    private class SearchActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
            // Only IME_ACTION_DONE is consumed; returning false leaves every other action to the
            // default handling.
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    performSearch();
                    return true;
            }
            return false;
        }
    }

    private class SearchButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            performSearch();
        }
    }

    class VoiceSearchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search));
            // Starting the activity from the fragment routes the result back to this fragment's
            // onActivityResult under request code 10.
            startActivityForResult(voiceIntent, 10);
        }
    }

    class ResultClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
            String resultString = (String) parent.getItemAtPosition(position);
            // The input text is set first because performSearch reads it.
            searchInput.setText(resultString);
            performSearch();
            // Dismissed after the search has started, so the candidates dialog closes once one of
            // them is used.
            resultsDialog.dismiss();
        }
    }

    class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
