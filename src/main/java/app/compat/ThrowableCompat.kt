/*
 * Attaches a suppressed exception to a cause. When Android reports an SDK level below 19 it defers
 * to the base class; otherwise it calls Throwable.addSuppressed reflectively and drops any
 * failure.
 */
package app.compat

import app.base.ThrowableSuppressor

open class ThrowableCompat : ThrowableSuppressor() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // A null sdkInt, as off Android or with a non-positive level, also takes the reflective
        // path.
        if (SdkIntHolder.sdkInt?.takeIf { it < 19 } != null) {
            super.addSuppressed(cause, exception)
            return
        }
        try {
            Throwable::class.java.getDeclaredMethod("addSuppressed", Throwable::class.java)
                .invoke(cause, exception)
        } catch (e: Exception) {
        }
    }

    private object SdkIntHolder {
        val sdkInt: Int? =
            try {
                Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
            } catch (ignored: Throwable) {
                null
            }?.takeIf { it > 0 }
    }
}
