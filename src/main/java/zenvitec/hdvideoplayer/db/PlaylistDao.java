/*
 * Reads and writes playlists and favourite rows through MyProvider's content URIs, and the two are
 * linked only by the playlist_name text. addToPlaylist and trackFromCursor use one column mapping
 * in opposite directions, so a Track written by one comes back unchanged from the other. The
 * single-row helpers address a favourite by appending its track id to favoriteUri.
 * removeFromPlaylist and updateTrackTitle also send ACTION_UPDATE_MAIN_FAVORITE.
 */
package zenvitec.hdvideoplayer.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

import zenvitec.hdvideoplayer.model.Track;

/**
 * Playlists and their favourites in MyProvider. A favourite row holds a Track under the same
 * column mapping that BaseFragment.openStreamPlayer reads back.
 */
public class PlaylistDao {

    /**
     * Each setter reads the column that addToPlaylist filled from the same field, so the name
     * comes back from "stream" and the stream from "track_name". The cursor must hold all nine
     * columns, because getColumnIndex gives -1 for a missing one.
     */
    public static Track trackFromCursor(Cursor cursor) {
        Track track = new Track();
        track.setTrackId(cursor.getString(cursor.getColumnIndex("track_id")));
        track.setTrackName(cursor.getString(cursor.getColumnIndex("stream")));
        track.setStream(cursor.getString(cursor.getColumnIndex("track_name")));
        track.setChannelId(cursor.getString(cursor.getColumnIndex("type")));
        track.setTrackDuration(cursor.getString(cursor.getColumnIndex("artwork")));
        track.setChannelTitle(cursor.getString(cursor.getColumnIndex("track_duration")));
        track.setArtwork(cursor.getString(cursor.getColumnIndex("channel_id")));
        track.setPublishedAt(cursor.getString(cursor.getColumnIndex("channel_title")));
        track.setType(cursor.getString(cursor.getColumnIndex("publishedAt")));
        return track;
    }

    public static boolean createPlaylist(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", name);
        // Returns false when the insert yields no URI, and MoveToPlaylistActivity reports that as
        // an existing playlist.
        return context.getContentResolver().insert(MyProvider.playlistUri, values) != null;
    }

    public static void addToPlaylist(Context context, Track track, String name) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("track_id", track.getTrackId());
        values.put("stream", track.getTrackName());
        values.put("track_name", track.getStream());
        values.put("type", track.getChannelId());
        values.put("artwork", track.getTrackDuration());
        values.put("track_duration", track.getChannelTitle());
        values.put("channel_id", track.getArtwork());
        values.put("channel_title", track.getPublishedAt());
        values.put("publishedAt", track.getType());
        values.put("playlist_name", name);
        // Both counts are taken before the insert, which gives the new row the next zero-based
        // slot: with three rows already in the playlist, position_playlist is 3, and
        // position_video counts every favourite.
        values.put("position_playlist", countFavorites(resolver, "playlist_name = ?", new String[]{name}));
        values.put("position_video", countFavorites(resolver, null, null));
        resolver.insert(MyProvider.favoriteUri, values);
    }

    public static void moveToPlaylist(Context context, Track track, String name) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("playlist_name", name);
        // The count of the target playlist is taken before the update, so the moved favourite is
        // placed after the rows already there.
        values.put("position_playlist", countFavorites(resolver, "playlist_name = ?", new String[]{name}));
        // Only the row addressed by the track id is changed, and no selection limits it to one
        // playlist.
        resolver.update(favoriteItemUri(track), values, null, null);
    }

    public static void removeFromPlaylist(Context context, Track track, String playlistName) {
        // With a name, only that playlist's copy of the track is deleted, and other playlists keep
        // theirs.
        context.getContentResolver().delete(favoriteItemUri(track), playlistSelection(playlistName),
                playlistArgs(playlistName));
        context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
    }

    public static void updateTrackTitle(Context context, Track track, String playlistName, String title) {
        ContentValues values = new ContentValues();
        values.put("track_name", title);
        context.getContentResolver().update(favoriteItemUri(track), values, playlistSelection(playlistName),
                playlistArgs(playlistName));
        context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
    }

    public static void renamePlaylist(Context context, String oldName, String newName) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("playlist_name", newName);
        // Both tables are updated, so the favourites stay linked to the renamed playlist by name.
        resolver.update(MyProvider.playlistUri, values, "playlist_name = ?", new String[]{oldName});
        resolver.update(MyProvider.favoriteUri, values, "playlist_name = ?", new String[]{oldName});
    }

    public static boolean deletePlaylist(Context context, String name) {
        // Returns true when at least one playlist row matched; the favourites filed under the name
        // are left in place.
        return context.getContentResolver().delete(MyProvider.playlistUri, "playlist_name = ?", new String[]{name}) > 0;
    }

    public static boolean deletePlaylistWithItems(Context context, String name) {
        // Favourites are deleted first, and the result reflects only the playlist row, so a name
        // that has favourites but no playlist row loses its favourites and returns false.
        context.getContentResolver().delete(MyProvider.favoriteUri, "playlist_name = ?", new String[]{name});
        return deletePlaylist(context, name);
    }

    /**
     * The media-store row goes only with the file.
     */
    public static boolean deleteFile(Context context, String id, String path) {
        // The id must be a decimal media-store row id, because Long.parseLong throws
        // NumberFormatException for anything else.
        if (new File(path).delete()) {
            context.getContentResolver().delete(ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id)), null, null);
            return true;
        }
        return false;
    }

    /**
     * Queries only _id and counts the matching favourites; a null selection counts every
     * favourite.
     */
    private static int countFavorites(ContentResolver resolver, String selection, String[] args) {
        Cursor cursor = resolver.query(MyProvider.favoriteUri, new String[]{"_id"}, selection, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static Uri favoriteItemUri(Track track) {
        // Every single-row update and delete in this class addresses its favourite through this
        // URI, with the track id as the last path segment.
        return Uri.withAppendedPath(MyProvider.favoriteUri, track.getTrackId());
    }

    /**
     * An empty name stands for every playlist.
     */
    private static String playlistSelection(String playlistName) {
        return TextUtils.isEmpty(playlistName) ? null : "playlist_name = ?";
    }

    private static String[] playlistArgs(String playlistName) {
        // Gives null exactly when playlistSelection does, so the "?" always has its argument.
        return TextUtils.isEmpty(playlistName) ? null : new String[]{playlistName};
    }
}
