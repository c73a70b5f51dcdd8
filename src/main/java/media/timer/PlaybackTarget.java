/*
 * Playback control that PlaybackTicker polls and seeks to keep playback inside a range.
 */
package media.timer;

public interface PlaybackTarget {

    int getDuration();

    int getPosition();

    void seekTo(long position);

    void play();
}
