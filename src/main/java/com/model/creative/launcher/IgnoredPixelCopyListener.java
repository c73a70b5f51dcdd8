/*
 * Receives PixelCopy completion callbacks and discards the result code without acting on it.
 */
package com.model.creative.launcher;

import android.view.PixelCopy;

final class IgnoredPixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    @Override
    public final void onPixelCopyFinished(int copyResult) {
    }
}
