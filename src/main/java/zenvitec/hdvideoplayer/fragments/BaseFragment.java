/*
 * Base for the app's fragments. It builds Track objects from cursor rows and hands them to
 * VideoPlayerActivity, records what was opened, picks the list or grid layout from
 * AppSettings.layout, and swaps fragments in the host activity. The two open methods share one
 * shape. With AppSettings.mainVideoViewer on, every row becomes a Track and the whole list plus
 * the chosen position goes to the player. With it off, only the current row becomes a Track and is
 * recorded, and no player is started. openLocalPlayer reads MediaStore video columns, and
 * openStreamPlayer reads the app's own column names.
 */
package zenvitec.hdvideoplayer.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.activity.AppSettings;
import zenvitec.hdvideoplayer.model.Track;
import zenvitec.hdvideoplayer.player_video.VideoPlayerActivity;
import zenvitec.hdvideoplayer.utils.FormatUtils;

public class BaseFragment extends Fragment {

	protected final String tag = getClass().getSimpleName();
	/**
	 * selectedItem indexes the cursor's rows counted from the first row. saveData decides whether
	 * the chosen Track is passed to FormatUtils.saveTrack.
	 */
	protected void openLocalPlayer(Context context, Cursor cursor, int selectedItem, boolean saveData) {
		// Read from the row the cursor is on at call time, before the loop below moves it; only
		// the non-viewer branch uses it.
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
		if (AppSettings.mainVideoViewer) {
			final ArrayList<Track> videos = new ArrayList<>();
			// The loop visits every row and leaves the cursor past its last row.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					final String vidPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
					final String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
					final String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
					final String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
					final String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
					final long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
					final long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));
					final Track video = new Track();
					// WIDTH and HEIGHT columns exist from Jelly Bean on, so older devices leave
					// this field unset. A 1920 by 1080 video gives "1920_1080".
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						video.setOther((cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH)) + "_" + cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT))));
					}
					// DURATION is in milliseconds, so 95000 becomes 95 seconds before formatting.
					video.setChannelTitle(FormatUtils.formatDuration(duration/1000));
					video.setType(FormatUtils.formatDate(dateAdded));
					video.setTrackId(id);
					video.setStream(title);
					video.setPublishedAt(folderName);
					video.setArtwork(folderId);
					video.setTrackName(vidPath);
					video.setChannelId("media");
					videos.add(video);
				} while (cursor.moveToNext());
				// The player receives the full list together with the index of the chosen video.
				startActivity(new Intent(context, VideoPlayerActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", selectedItem));
				final Track video = videos.get(selectedItem);
				if (saveData) {
					FormatUtils.saveTrack(context, video);
				}
			}else{
				// Reached when the cursor has no rows. The player still starts with an empty list,
				// then videos.get throws and the catch swallows it, so nothing is saved.
				startActivity(new Intent(context, VideoPlayerActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", selectedItem));
				try {
					final Track video = videos.get(selectedItem);
					if (saveData) {
						FormatUtils.saveTrack(context, video);
					}
				} catch (final Exception err) {
					err.printStackTrace(System.err);
				}
			}
		}else{
			// Without the main viewer, only the current row is read and recorded, and no activity
			// is started here.
			final String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
			final String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
			final String vidPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			final String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
			final String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
			final long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
			final long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));
			final Track video = new Track();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				video.setOther((cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH)) + "_" + cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT))));
			}
			video.setChannelTitle(FormatUtils.formatDuration(duration/1000));
			video.setType(FormatUtils.formatDate(dateAdded));
			video.setTrackId(id);
			video.setStream(title);
			video.setPublishedAt(folderName);
			video.setArtwork(folderId);
			video.setTrackName(vidPath);
			video.setChannelId("media");
			if (saveData) {
				try {
					FormatUtils.saveTrack(context, video);
				} catch (final Exception err) {
					err.printStackTrace(System.err);
				}
			}
			// The file path read before any cursor movement is added to the recent list.
			FormatUtils.saveRecent(getActivity(), path);
		}
	}

	protected int getLayoutId() {
		// Maps the saved layout choice, 0 to 3, to the list or a grid layout. Any other value
		// falls back to the list; for example, 7 gives fragment_list.
		switch (AppSettings.layout) {
			case 0:
				return R.layout.fragment_list;
			case 1:
				return R.layout.fragment_grid_2;
			case 2:
				return R.layout.fragment_grid_3;
			case 3:
				return R.layout.fragment_grid_4;
			default:
				return R.layout.fragment_list;
		}
	}

	/**
	 * Same flow as openLocalPlayer, but it reads the app's own column names, such as "track_id"
	 * and "stream", and copies them unchanged without any duration conversion.
	 */
	protected void openStreamPlayer(Context context, Cursor cursor, int selectedItem, boolean saveData) {
		if (AppSettings.mainVideoViewer) {
			final ArrayList<Track> videos = new ArrayList<>();
			if (cursor != null && cursor.moveToFirst()) {
				do {
					final String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
					final String id = cursor.getString(cursor.getColumnIndex("track_id"));
					final String uri = cursor.getString(cursor.getColumnIndex("stream"));
					final String tracktitle = cursor.getString(cursor.getColumnIndex("track_name"));
					final String tracktype = cursor.getString(cursor.getColumnIndex("type"));
					final String thumbnailUrl = cursor.getString(cursor.getColumnIndex("artwork"));
					final String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
					final String channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
					final String channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));
					final Track video = new Track();
					video.setChannelId("media");
					video.setTrackId(id);
					video.setActive(true);
					video.setChannelTitle(duration);
					video.setTrackName(uri);
					video.setChannelId(tracktype);
					video.setTrackDuration(thumbnailUrl);
					video.setStream(tracktitle);
					video.setArtwork(channelId);
					video.setPublishedAt(channelTitle);
					video.setType(publishedAt);
					videos.add(video);
				} while (cursor.moveToNext());
				startActivity(new Intent(context, VideoPlayerActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", selectedItem));
				final Track video = videos.get(selectedItem);
				if (saveData) {
					FormatUtils.saveTrack(context, video);
				}
			}else{
				// Empty cursor case: as in openLocalPlayer, the player starts with an empty list
				// and the failed lookup is caught.
				startActivity(new Intent(context, VideoPlayerActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", selectedItem));
				try {
					final Track video = videos.get(selectedItem);
					if (saveData) {
						FormatUtils.saveTrack(context, video);
					}
				} catch (final Exception err) {
					err.printStackTrace(System.err);
				}
			}
		} else{
			final String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
			final String id = cursor.getString(cursor.getColumnIndex("track_id"));
			final String uri = cursor.getString(cursor.getColumnIndex("stream"));
			final String tracktitle = cursor.getString(cursor.getColumnIndex("track_name"));
			final String tracktype = cursor.getString(cursor.getColumnIndex("type"));
			final String thumbnailUrl = cursor.getString(cursor.getColumnIndex("artwork"));
			final String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
			final String channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
			final String channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));
			final Track video = new Track();
			video.setChannelId("media");
			video.setTrackId(id);
			video.setActive(true);
			video.setChannelTitle(duration);
			video.setTrackName(uri);
			video.setChannelId(tracktype);
			video.setTrackDuration(thumbnailUrl);
			video.setStream(tracktitle);
			video.setArtwork(channelId);
			video.setPublishedAt(channelTitle);
			video.setType(publishedAt);
			if (saveData) {
				try {
					FormatUtils.saveTrack(context, video);
				} catch (final Exception err) {
					err.printStackTrace(System.err);
				}
			}
			// Here the value of the stream column is what goes into the recent list.
			FormatUtils.saveRecent(getActivity(), uri);
		}
	}


	/**
	 * Null is ignored. The replace goes into R.id.mainLayout without being added to the back
	 * stack, so Back does not return to the old fragment.
	 */
	protected void replaceMainFragment(Fragment fragment) {
		if (fragment != null) {
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, fragment).commit();
		}
	}

	/**
	 * Same as replaceMainFragment, but targets R.id.container.
	 */
	protected void showFragment(Fragment fragment) {
		if (fragment != null) {
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		}
	}

}
