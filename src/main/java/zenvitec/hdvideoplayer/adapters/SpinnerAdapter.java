/*
 * Supplies string labels to a spinner. The closed view is inflated from simple_spinner_item and
 * each drop-down row from simple_spinner_dropdown_item, both through getCustomView, which writes
 * the item into the R.id.text view.
 */
package zenvitec.hdvideoplayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zenvitec.hdvideoplayer.R;

public class SpinnerAdapter extends ArrayAdapter<String> {
	public enum ViewMode {FAVORITE, FOLDERS, VIDEOS};
	/**
	 * Static so the constructor can pass it to super before any instance field is set.
	 */
	private static int layout = R.layout.simple_spinner_item;
	private static int dropDownLayout = R.layout.simple_spinner_dropdown_item;
	private ViewMode mode;
	LayoutInflater inflater;

    private Context context;
	
	public SpinnerAdapter(Context context, String[] strings, ViewMode mode) {
		super(context, layout, strings);
		this.context = context;
        this.mode = mode;
        inflater = (LayoutInflater) this.context.getSystemService(
	  		      Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getCustomView(int layout, int position, View convertView,
			      ViewGroup parent) {

	    // Each call inflates a new row; convertView is not reused.
	    View row = inflater.inflate(layout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.text);

        // getItem returns the string at this position from the array passed to the constructor.
        label.setText(getItem(position));
	    return row;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, 
			ViewGroup parent) {
		return getCustomView(dropDownLayout, position, convertView, parent);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(layout, position, convertView, parent);
	}
}
