package android.support.v4.media;

import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;


public final class b0_2 {
    public static void h(RemoteControlClient remoteControlClient) {
        // Passing null clears any metadata update listener that was set before.
        remoteControlClient.setMetadataUpdateListener(null);
    }

    public static void j(RemoteController remoteController, long position) {
        remoteController.seekTo(position);
    }

    public static void l(Transition transition, Transition.TransitionListener transitionListener) {
        transition.addListener(transitionListener);
    }

    public static void m(Transition transition, Transition.TransitionListener listener) {
        transition.addListener(listener);
    }

    public static void n(TransitionSet transitionSet, Transition transition) {
        transitionSet.addTransition(transition);
    }

    public static void p(WebView webView, ValueCallback valueCallback) {
        // The script runs inside the page. Its result reaches valueCallback later, as a
        // JSON-encoded string.
        webView.evaluateJavascript("(function() { return MOBILE_LOADER_VERSION; })();", valueCallback);
    }

    /**
     * Removes a listener added through l; the transition's other listeners stay attached.
     */
    public static void u(Transition transition, Transition.TransitionListener transitionListener) {
        transition.removeListener(transitionListener);
    }
}
