/*
 * Holds one track's metadata in mutable fields and carries it between components as a Parcelable
 * or Serializable. The Parcel constructor and writeToParcel handle the twelve fields in one fixed
 * order, and CREATOR rebuilds instances through that constructor. Equality and hashing use only
 * trackId, trackName, trackDuration and stream, so two tracks that differ in artwork, channel or
 * position still count as equal.
 */
package zenvitec.hdvideoplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Track implements Parcelable, Serializable {

    private String trackId;
    private String trackName;
    private String trackDuration;
    private String channelId;
    /**
     * channelTitle and other start as empty strings and active as true for the no-arg constructor;
     * the Parcel constructor overwrites all of them.
     */
    private String channelTitle = "";
    private String stream;
    private String artwork;
    private String publishedAt;
    private boolean active = true;
    private int position;
    private String type;
    private String other = "";

    public Track() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, since adding a field to one without the
     * other shifts every later value; active comes back from the int written as 1 or 0.
     */
    public Track(Parcel parcel) {
        trackId = parcel.readString();
        stream = parcel.readString();
        artwork = parcel.readString();
        publishedAt = parcel.readString();
        channelId = parcel.readString();
        channelTitle = parcel.readString();
        trackDuration = parcel.readString();
        trackName = parcel.readString();
        active = parcel.readInt() == 1;
        position = parcel.readInt();
        type = parcel.readString();
        other = parcel.readString();
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public void setTrackDuration(String trackDuration) {
        this.trackDuration = trackDuration;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getType() {
        return type;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Returns the same field as getStream.
     */
    public String getStreamUrl() {
        return stream;
    }

    public void setArtwork(String artwork) {
        this.artwork = artwork;
    }

    public String getArtwork() {
        return artwork;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setOther(String other) {
        this.other = other;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }

        Track track = (Track) o;
        // A null field equals only another null; a mismatch in any of the four compared fields
        // returns false.
        if (trackId == null) {
            if (track.trackId != null) {
                return false;
            }
        } else if (!trackId.equals(track.trackId)) {
            return false;
        }

        // check track name
        if (trackName == null) {
            if (track.trackName != null) {
                return false;
            }
        } else if (!trackName.equals(track.trackName)) {
            return false;
        }

        // check track duration
        if (trackDuration == null) {
            if (track.trackDuration != null) {
                return false;
            }
        } else if (!trackDuration.equals(track.trackDuration)) {
            return false;
        }

        // check stream
        if (stream == null) {
            if (track.stream != null) {
                return false;
            }
        } else if (!stream.equals(track.stream)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // Mixes the same four fields as equals with multiplier 31 and null counting as 0, so equal
        // tracks hash alike. Example: with all four null the result goes 31, 961, 29791 and ends
        // at 923521.
        result = (result * prime) + ((trackId == null) ? 0 : trackId.hashCode());

        result = (result * prime) + ((trackName == null) ? 0 : trackName.hashCode());
        result = (result * prime) + ((trackDuration == null) ? 0 : trackDuration.hashCode());
        result = (result * prime) + ((stream == null) ? 0 : stream.hashCode());

        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trackId);
        dest.writeString(stream);
        dest.writeString(artwork);
        dest.writeString(publishedAt);
        dest.writeString(channelId);
        dest.writeString(channelTitle);
        dest.writeString(trackDuration);
        dest.writeString(trackName);
        dest.writeInt(active ? 1 : 0);
        dest.writeInt(position);
        dest.writeString(type);
        // Concatenation turns a null other into the string "null", so a parcel round trip never
        // yields null for this field.
        dest.writeString("" + other);
    }

    /**
     * Android's Parcelable machinery reads this static field by name to rebuild Track objects.
     */
    public static final Parcelable.Creator<Track> CREATOR = new TrackCreator();

    /**
     * Implements the raw Creator type, so createFromParcel and newArray return Object and delegate
     * to the typed helpers.
     */
    static class TrackCreator implements Creator {

        public Track createTrack(Parcel source) {
            return new Track(source);
        }

        public Track[] newTrackArray(int size) {
            return new Track[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return createTrack(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newTrackArray(size);
        }
    }
}
