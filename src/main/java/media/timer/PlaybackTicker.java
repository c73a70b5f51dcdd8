/*
 * Keeps a PlaybackTarget playing inside a range. setRange stores the start and end. Each tick
 * seeks back to the start and resumes play when the position is past the end or before the start,
 * then posts a SwitchRunnable built on this ticker 16 ms later. scheduleRestart queues a single
 * restart 500 ms out, and cancelScheduled removes every pending callback on the handler. The
 * Handler binds to the constructing thread's Looper, so that thread must have one.
 */
package media.timer;

import android.os.Handler;

import app.background.SwitchRunnable;

public final class PlaybackTicker {
    private final PlaybackTarget target;
    private Handler handler;
    private long startPosition;
    private long duration;

    public PlaybackTicker(PlaybackTarget target) {
        this.target = target;
        this.handler = new Handler();
    }

    public final void tick() {
        long duration = this.duration;
        long startPosition = this.startPosition;
        PlaybackTarget playable = this.target;

        // A zero end, or an end before the start, is replaced by the target's full duration and
        // cached so later ticks reuse it.
        if (duration == 0 || duration < startPosition) {
            duration = playable.getDuration();

            this.duration = duration;
        }

        if (playable.getPosition() > duration) {
            playable.seekTo(this.startPosition);

            playable.play();
        } else if (playable.getPosition() < this.startPosition) {
            playable.seekTo(this.startPosition);

            playable.play();
        }

        this.handler.postDelayed(new SwitchRunnable(this, 4), 16);
    }

    public final void setRange(long startPosition, long endPosition) {
        this.startPosition = startPosition;
        this.duration = endPosition;
    }

    public final void scheduleRestart() {
        this.handler.postDelayed(() -> {
            PlaybackTarget playable = this.target;

            playable.seekTo(PlaybackTicker.this.startPosition);

            playable.play();
        }, 500);
    }

    public final void cancelScheduled() {
        this.handler.removeCallbacksAndMessages(null);
    }
}
