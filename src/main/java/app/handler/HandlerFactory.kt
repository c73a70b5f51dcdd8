/*
 * Builds a main-thread coroutine dispatcher once, on first use of the object. It uses an
 * asynchronous Handler where the API level allows one. If building it throws, the error goes to
 * wrapFailure, and mainWrapper stays null unless that result is itself a HandlerDispatcher.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Constructor
import util.RoundPathHelper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object HandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmField
    val mainWrapper: HandlerDispatcher?

    init {
        val o = try {
            createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        } catch (e: Throwable) {
            RoundPathHelper.wrapFailure(e)
        }
        mainWrapper = o as? HandlerDispatcher
    }

    @JvmStatic
    @VisibleForTesting
    fun createHandler(looper: Looper): Handler {
        val sdk = Build.VERSION.SDK_INT
        if (sdk < 16) {
            return Handler(looper)
        }
        var handler: Handler
        // From API 28 the public static createAsync is called through reflection. Passing null as
        // the receiver fits a static method.
        if (sdk >= 28) {
            val o = Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper)
            if (o == null) {
                throw NullPointerException("null cannot be cast to non-null type android.os.Handler")
            }
            handler = o as Handler
        } else {
            val constructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.java
                )
            } catch (noSuchMethod: NoSuchMethodException) {
                // If the three-argument constructor is absent, a plain synchronous Handler is used
                // instead.
                return Handler(looper)
            }
            // The true flag makes messages asynchronous, so sync barriers do not hold them back.
            handler = constructor.newInstance(looper, null, true)
        }
        return handler
    }
}
