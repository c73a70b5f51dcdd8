/*
 * Empty listener that ProgressManager's interceptor attaches to every wrapped response body.
 */
package app.image;

public final class NoOpProgressListener implements ProgressResponseBody.ProgressListener {}
