/*
 * Same loader-to-adapter bridge as BaseMediaFragment, but it also keeps the last loaded cursor in
 * a field so subclasses can read rows from it later, for example to pass to the open methods of
 * BaseFragment. It turns off the options menu in onCreate.
 */
package zenvitec.hdvideoplayer.fragments;

import android.app.LoaderManager;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

public abstract class BaseVideoGridFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {
	
	protected final String tag3 = getClass().getSimpleName();
	protected SimpleCursorAdapter adapter;
	protected Class<?> fragmentClass = getClass();
	protected boolean autoLoad = true;
	/**
	 * Set only when a load arrives while an adapter exists. After onLoaderReset it still points at
	 * the old cursor.
	 */
	protected Cursor cursor;
	
	protected abstract android.content.Loader<Cursor> createCursorLoader(int loaderId, Bundle args);
	
	public void onCursorLoaded(android.content.Loader<Cursor> loader, Cursor cursor) {
		if (adapter != null) {
			if (cursor != null) {
				adapter.swapCursor(cursor);
				this.cursor = cursor;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}
	
	@Override
	public void onLoadFinished(android.content.Loader loader, Object data) {
		onCursorLoaded(loader, (Cursor) data);
	}
	
	@Override
	public android.content.Loader onCreateLoader(int loaderId, Bundle args) {
		return createCursorLoader(loaderId, args);
	}

	@Override
	public void onLoaderReset(android.content.Loader loader) {
		if (adapter != null) {
			adapter.swapCursor(null);
		}
	}
	
}
