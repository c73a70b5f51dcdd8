package app.image;

/**
 * Told how far a download registered with ProgressManager has come, in percent.
 */
public interface ProgressListener {
    void onProgress(int progress);
}
