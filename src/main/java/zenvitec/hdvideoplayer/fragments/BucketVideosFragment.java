/*
 * Lists the device's external-storage videos for a single bucket, or every video when the bucket
 * name equals the localized "all" string. newInstance stores the name in the fragment arguments,
 * onCreate reads it back together with the "all" label before calling the superclass, and
 * createCursorLoader builds the MediaStore query from both.
 */
package zenvitec.hdvideoplayer.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import zenvitec.hdvideoplayer.R;

public class BucketVideosFragment extends VideoMediaFragment {

	private String bucketName;
	private String allLabel;


	/**
	 * The value is compared with BUCKET_DISPLAY_NAME, so callers pass a bucket's display name.
	 */
	public static BucketVideosFragment newInstance(String bucketName){
		Bundle args = new Bundle();
		args.putString("EXTRA_ID", bucketName);
		BucketVideosFragment fragment = new BucketVideosFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected Loader<Cursor> createCursorLoader(int id, Bundle args) {
		String selectArg[] = null;
		String where = null;

        // Example: with bucketName "Camera" the loader selects rows whose BUCKET_DISPLAY_NAME is
        // "Camera". When bucketName equals the "all" label, where and selectArg stay null and no
        // filter is applied.
        if (!allLabel.equals(bucketName)){
            selectArg = new String[]{bucketName};
			where = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
        }
		return new CursorLoader(getActivity(),
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				null, where, selectArg, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		bucketName = getArguments().getString("EXTRA_ID");

        allLabel = getString(R.string.all);

		super.onCreate(savedInstanceState);
	}
}
