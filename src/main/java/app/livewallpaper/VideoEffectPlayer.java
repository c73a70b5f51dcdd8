/*
 * Plays one local video file, muted and looping, as an effect drawn onto a surface the host
 * supplies. loadItem takes the path and speed from a VideoItem and builds a fresh MediaPlayer
 * through prepareMediaPlayer. Once the player reports it is prepared, onPrepared sets the prepared
 * flag, applies the speed and starts playback. The host's start, stop, pause and resume callbacks
 * all go through updatePlayState, which does nothing until a prepared player exists and saves the
 * position on pause so playback can continue from it. Surface destruction and freeResources
 * release the player and null it; only initGl or another loadItem builds a new one.
 */
package app.livewallpaper;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import androidx.annotation.RequiresApi;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.video.VideoItem;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.effect.BaseEffect;

public final class VideoEffectPlayer extends BaseEffect implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private MediaPlayer mediaPlayer;
    /**
     * Set only by onPrepared and cleared before each rebuild, so no play or pause request reaches
     * a player that has not finished preparing.
     */
    private boolean prepared = false;
    private String videoPath;
    /**
     * Playback rate, where 1.0 is normal speed; it comes from the loaded item or setPlaybackSpeed,
     * is applied once the player is prepared, and is written out by toJson.
     */
    private float speed = 1.0f;
    /**
     * Milliseconds saved when playback pauses or the surface is destroyed while playing; the next
     * start seeks here, and loadItem resets it to 0 for a new file.
     */
    private int playbackPosition;
    /**
     * Kept so that a player built later can be attached to the surface, which is used only while
     * it is valid.
     */
    private SurfaceHolder surfaceHolder;
    private Context context;

    public VideoEffectPlayer(Context context) {
        this.context = context;
    }

    /**
     * Replaces any current player with a new one for videoPath; with no path it returns and leaves
     * the existing player as it is.
     */
    private void prepareMediaPlayer() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        try {
            if (mediaPlayer != null) {
                // stop throws IllegalStateException when the old player was never prepared or
                // started; catching it lets release still run.
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
            }
            // Cleared before the new player exists so updatePlayState ignores it until onPrepared
            // runs.
            prepared = false;

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);

            // An invalid surface is skipped here; setSurfaceHolder attaches the surface once the
            // holder is valid.
            if (surfaceHolder != null && surfaceHolder.getSurface().isValid()) {
                mediaPlayer.setSurface(surfaceHolder.getSurface());
            }

            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0f, 0f);
            // prepare blocks until the file is ready; if an IOException occurs, the new unprepared
            // player stays in mediaPlayer with prepared false, so play requests are ignored.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the state really changes, so repeated calls do nothing; for example, a pause
     * at 4200 ms stores 4200, and the next play seeks there before starting.
     */
    private void updatePlayState(boolean play) {
        if (!prepared || mediaPlayer == null) {
            return;
        }
        if (play && !mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(playbackPosition);
            mediaPlayer.start();
        } else if (!play && mediaPlayer.isPlaying()) {
            playbackPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        prepared = true;

        // PlaybackParams exist only from API 23; setPlaybackParams rejects unsupported rates with
        // an exception, which is printed, and playback still starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        updatePlayState(true);
    }

    @Override
    public final void onSizeChanged(int width, int height) {
    }

    @Override
    public final void initGl() {
        // The play request that follows is ignored unless the new player is already prepared;
        // otherwise onPrepared starts it.
        prepareMediaPlayer();
        updatePlayState(true);
    }

    @Override
    public final void onStop() {
        updatePlayState(false);
    }

    @Override
    public final void onStart() {
        updatePlayState(true);
    }

    /** The effect view (the preview) pauses and resumes its effects with its screen. */
    @Override
    public final void onPause() {
        updatePlayState(false);
    }

    @Override
    public final void onResume() {
        updatePlayState(true);
    }

    @Override
    public final void onSurfaceDestroyed() {
        // The position is saved only while playing, so a position saved by an earlier pause is
        // kept.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                playbackPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    @Override
    public final void freeResources() {
        context = null;
        surfaceHolder = null;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    /**
     * Only VideoItem is handled; the speed is taken even when the file is missing, but the player
     * is rebuilt only when exactly one resource path exists on disk, otherwise the previous path
     * and player stay in use.
     */
    @Override
    public final void loadItem(LiveEffectItem liveEffectItem) {
        if (liveEffectItem instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) liveEffectItem;
            videoItem.loadConfig(context);
            speed = videoItem.speed;
            String[] files = liveEffectItem.getResourcePaths();
            if (files != null && files.length == 1) {
                if (new File(files[0]).exists()) {
                    videoPath = files[0];
                    playbackPosition = 0;
                    prepareMediaPlayer();
                }
            }
        }
    }

    /**
     * Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion, which
     * does nothing here.
     */
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public final void setSurfaceHolder(SurfaceHolder holder) {
        // The holder is stored even when null or invalid; an existing player is switched to it at
        // once only if its surface is valid.
        this.surfaceHolder = holder;
        if (mediaPlayer != null && holder != null && holder.getSurface().isValid()) {
            mediaPlayer.setSurface(surfaceHolder.getSurface());
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {

    }

    /**
     * Produces for example {"speed":1.5}; a JSONException is printed and an empty object "{}" is
     * returned.
     */
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("speed", speed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void setPlaybackSpeed(float playbackSpeed) {
        // The speed is always stored; it is applied live only to a prepared player, otherwise
        // onPrepared applies it later.
        this.speed = playbackSpeed;
        try {
            if (mediaPlayer != null && prepared) {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
