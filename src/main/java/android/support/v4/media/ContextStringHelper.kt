/*
 * Groups small stateless helpers: string concatenation around a resource, an int or a fragment;
 * lookup of an ActivityContext by unwrapping ContextWrapper layers; a reflective source of
 * coroutine exception pre-handlers; a reflective addSuppressed call; and a mapping from a small
 * int to a scale keyword.
 */
package android.support.v4.media

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.NetworkInfo
import androidx.fragment.app.Fragment
import com.model.creative.launcher.ActivityContext
import com.model.creative.launcher.util.LongArrayMap
import java.lang.reflect.Method
import java.util.ServiceConfigurationError
import kotlinx.coroutines.CoroutineExceptionHandler

object ContextStringHelper {

    /**
     * Appends name to the resolved resource text. A null name becomes the literal text null, as
     * StringBuilder does for null strings.
     */
    fun resourceStringPlus(fragment: Fragment, stringResId: Int, name: String?): String {
        return StringBuilder(fragment.getResources().getString(stringResId)).append(name).toString()
    }

    fun concatIntText(s: String, i: Int, s1: String?): String {
        return StringBuilder(s).append(i).append(s1).toString()
    }

    /**
     * A null fragment appends null. Otherwise the fragment's own toString text goes between s and
     * s1.
     */
    fun concatFragment(s: String, fragment: Fragment?, s1: String?): String {
        return StringBuilder(s).append(fragment).append(s1).toString()
    }

    /**
     * This changes the caller's builder, so the returned string holds everything already in it
     * plus i and s.
     */
    @JvmStatic
    fun appendIntText(builder: StringBuilder, i: Int, s: String?): String {
        builder.append(i)
        builder.append(s)
        return builder.toString()
    }

    /**
     * Non-null counterpart of lookupContextNoThrow: callers that need an ActivityContext get an exception instead of
     * a null result.
     */
    @JvmStatic
    fun lookupContext(context: Context?): Context {
        val activityContext: Context? = lookupContextNoThrow(context)
        if (activityContext == null) {
            throw IllegalArgumentException("Cannot find ActivityContext in parent tree")
        }
        return activityContext
    }

    // Walks the ContextWrapper chain until an ActivityContext is found.
    fun lookupContextNoThrow(context: Context?): Context? {
        // ActivityContext is tested first, so a wrapper that is itself an ActivityContext is
        // returned rather than unwrapped. A null context or a base that is not a wrapper ends the
        // walk with null.
        return when (context) {
            is ActivityContext -> context
            is ContextWrapper -> lookupContextNoThrow(context.getBaseContext())
            else -> null
        }
    }

    // Fixed replacement for a service lookup of exception pre-handlers.
    fun exceptionPreHandlers(): Iterator<CoroutineExceptionHandler> {
        try {
            // Any failure here is rethrown as ServiceConfigurationError carrying the cause: a
            // missing class, no no-arg constructor, or a wrong type. Success yields a one-element
            // iterator.
            val vararg: Array<CoroutineExceptionHandler> = arrayOf(Class.forName("kotlinx.coroutines.android.AndroidExceptionPreHandler").getDeclaredConstructor().newInstance() as CoroutineExceptionHandler)
            return listOf(*vararg).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
    }

    @JvmStatic
    fun callToString(intent: Intent?) {
        if (intent != null) {
            intent.toString()
        }
    }

    @JvmStatic
    fun callToString(info: NetworkInfo?) {
        if (info != null) {
            info.toString()
        }
    }

    fun callToString(map: LongArrayMap<*>?) {
        if (map != null) {
            map.toString()
        }
    }

    fun callToString(value: Any?) {
        if (value != null) {
            value.toString()
        }
    }

    // Calls Throwable.addSuppressed reflectively; any failure is ignored.
    fun addSuppressed(e: Throwable?, e2: Throwable?) {
        // A null e makes invoke throw NullPointerException, and a null or self-referencing e2
        // makes addSuppressed fail inside invoke; all of these end in the empty catch.
        try {
            var m: Method
            java.lang.Throwable::class.java.getDeclaredMethod("addSuppressed", java.lang.Throwable::class.java).let {
                m = it
            }
            m.invoke(e, e2)
        } catch (e: Exception) {
        }
    }

    /**
     * Maps 1 to meet and 2 to slice. Every other value yields the four-letter string null, not a
     * null reference.
     */
    fun scaleName(i: Int): String {
        return if (i == 1) {
            "meet"
        } else if (i != 2) {
            "null"
        } else "slice"
    }
}
