/*
 * Runnable posted to the main thread that passes a source's running byte count and body length to
 * ProgressManager.updateProgress.
 */
package app.image;

public final class ProgressNotifier implements Runnable {

	public final ProgressSource source;

	public ProgressNotifier(ProgressSource source) {
		this.source = source;
	}

	@Override
	public final void run() {
		ProgressManager.updateProgress(source.responseBody.url, source.bytesRead, source.responseBody.contentLength());
	}

}
