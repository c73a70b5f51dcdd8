/*
 * Reads a video file's frame size with MediaMetadataRetriever and returns it as a Point of width
 * and height, swapped when the rotation is 90.
 */
package app.video;

import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

public final class VideoSizeReader {
    public static Point readVideoSize(String path) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        int parseInt;
        int parseInt2;
        try {
            mediaMetadataRetriever.setDataSource(path);
            // Video width, height and rotation
            parseInt = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            parseInt2 = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            boolean rotated90 = TextUtils.equals("90", mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Only the exact rotation string "90" leaves the values unswapped, and the Point then
            // takes the height first: 1920 by 1080 at rotation 90 gives (1080, 1920).
            if (!rotated90) {
                int swap = parseInt2;
                parseInt2 = parseInt;
                parseInt = swap;
            }
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception unused) {
            }
        }
        return new Point(parseInt2, parseInt);
    }
}
