/*
 * Shows the videos of one bucket. The launching intent must carry a parcelable Track under
 * EXTRA_TRACK. Its stream URL becomes the title text, and its track id goes to
 * BucketVideosFragment, which is placed in the R.id.main container. Tapping the title image closes
 * the screen.
 */
package zenvitec.hdvideoplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.fragments.BucketVideosFragment;
import zenvitec.hdvideoplayer.model.Track;

public class CategoryActivity extends AppSettings implements View.OnClickListener {
    private ImageView titleImage;
    private TextView titleView;
    private Intent intent;
    private Track track;

    @Override
    protected  void loadFragment(Fragment fragment) {
        if (fragment != null) {
            // Replacing rather than adding leaves one fragment in the container after repeated
            // calls, and nothing goes on the back stack, so Back leaves the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.main, fragment).commit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleImage:
                // Close this screen
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_window);
        intent = getIntent();
        // The launching intent must include this extra; without it track is null and the calls on
        // it below throw.
        track = intent.getParcelableExtra("EXTRA_TRACK");
        titleView = (TextView)findViewById(R.id.title);
        titleImage = (ImageView)findViewById(R.id.titleImage);
        titleImage.setOnClickListener(this);
        titleView.setText(track.getStreamUrl());
        loadFragment(BucketVideosFragment.newInstance(track.getTrackId()));
    }

}
