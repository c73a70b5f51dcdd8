package mediainfo;

import android.graphics.Bitmap;

/** The playing track's artwork, title and artist, handed to the music views. */
public class MediaInfoBuilder {
    public Bitmap artwork;
    public String title;
    public String artist;

    public MediaInfoBuilder setArtwork(Bitmap artwork) {
        this.artwork = artwork;
        return this;
    }

    public MediaInfoBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MediaInfoBuilder setArtist(String artist) {
        this.artist = artist;
        return this;
    }
}
