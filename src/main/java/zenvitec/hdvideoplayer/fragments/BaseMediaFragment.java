/*
 * Keeps a SimpleCursorAdapter in step with a cursor loader. onCreateLoader hands off to the
 * subclass, a finished load swaps the new cursor into the adapter, and a reset swaps in null.
 * Nothing here starts the loader or creates the adapter.
 */
package zenvitec.hdvideoplayer.fragments;

import android.app.LoaderManager;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

/**
 * Bridges raw LoaderCallbacks to a typed createCursorLoader that subclasses supply. Subclasses also set
 * the adapter.
 */
public abstract class BaseMediaFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {
	
	protected final String tag2 = getClass().getSimpleName();
	protected SimpleCursorAdapter adapter;
	protected AbsListView listView;
	/**
	 * Static, so all subclasses share this one id unless one reassigns it.
	 */
	protected static int loaderId = 3242234;
	protected Class<?> fragmentClass = getClass();
	protected boolean autoLoad = true;
	
	protected abstract android.content.Loader<Cursor> createCursorLoader(int loaderId, Bundle args);
	
	/**
	 * A null adapter or null cursor leaves the display as it was. swapCursor returns the old
	 * cursor without closing it.
	 */
	public void onCursorLoaded(android.content.Loader<Cursor> loader, Cursor cursor) {
		if (adapter != null) {
			if (cursor != null) {
				adapter.swapCursor(cursor);
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
			// Drops the adapter's hold on the cursor the loader is about to release.
			adapter.swapCursor(null);
		}
	}
	
}
