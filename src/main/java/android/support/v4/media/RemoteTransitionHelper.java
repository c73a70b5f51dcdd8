/*
 * Passes calls through to platform media-control, transition and WebView APIs. Two methods add a
 * transition listener in the same way, and removeTransitionListener undoes either of them, while
 * evaluateLoaderVersion asks the page in a WebView for a script value and hands the result to the
 * callback.
 */
package android.support.v4.media;

import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;


public final class RemoteTransitionHelper {
    public static void clearMetadataUpdateListener(RemoteControlClient remoteControlClient) {
        // Passing null detaches whatever metadata update listener is set.
        remoteControlClient.setMetadataUpdateListener(null);
    }

    public static void seekTo(RemoteController remoteController, long position) {
        // The position is in milliseconds, as RemoteController expects.
        remoteController.seekTo(position);
    }

    public static void addTransitionListener(Transition transition, Transition.TransitionListener transitionListener) {
        transition.addListener(transitionListener);
    }

    public static void addListener(Transition transition, Transition.TransitionListener listener) {
        transition.addListener(listener);
    }

    public static void addTransition(TransitionSet transitionSet, Transition transition) {
        transitionSet.addTransition(transition);
    }

    public static void evaluateLoaderVersion(WebView webView, ValueCallback valueCallback) {
        // The callback receives the script result as JSON text, so a string value arrives in
        // quotes; WebView calls belong on the thread that created the view.
        webView.evaluateJavascript("(function() { return MOBILE_LOADER_VERSION; })();", valueCallback);
    }

    /**
     * Removes a listener added through addTransitionListener; the transition's other listeners stay attached.
     */
    public static void removeTransitionListener(Transition transition, Transition.TransitionListener transitionListener) {
        transition.removeListener(transitionListener);
    }
}
