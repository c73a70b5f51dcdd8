/*
 * Forwarding source that adds each read to a running total and posts a main-thread progress
 * notification whenever the total changes.
 */
package app.image;

import androidx.annotation.NonNull;

final class ProgressSource extends okio.ForwardingSource {

	final ProgressResponseBody responseBody;

	long bytesRead;
	long lastReported;

	ProgressSource(ProgressResponseBody responseBody, okio.BufferedSource source) {
		super(source);
		this.responseBody = responseBody;
	}

	@Override
	public final long read(@NonNull okio.Buffer sink, long byteCount) throws java.io.IOException {
		// Always reads up to 8 KiB, whatever count was requested.
		long read = super.read(sink, 8192);

		// -1 marks the end of the stream and must not be subtracted from the total.
		bytesRead += (read == -1 ? 0 : read);
		// Comparing with lastReported skips posting when a read added no bytes, such as the final
		// -1 read.
		if(responseBody.listener != null && lastReported != bytesRead) {
			lastReported = bytesRead;
			ProgressResponseBody.mainHandler.post(new ProgressNotifier(this));
		}

		return read;
	}

}
