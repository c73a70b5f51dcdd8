/*
 * Static one-call wrappers over platform objects. Each method forwards its arguments to a view,
 * notification builder, path, transition or WebView and returns nothing, so callers keep all state
 * themselves.
 */
package android.support.v4.media;

import android.app.Notification;
import android.graphics.Path;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.webkit.WebView;


public final class AccessibilityHelper {
   public static void setLiveRegion(int mode, View view) {
      view.setAccessibilityLiveRegion(mode);
   }

   public static void setNotificationExtras(Notification.Builder builder, Bundle extras) {
      builder.setExtras(extras);
   }

   /**
    * The combination of first and second under op is written into path, replacing whatever path
    * held before.
    */
   public static void opThreePaths(Path path, Path first, Path second, Path.Op op) {
      path.op(first, second, op);
   }

   public static void removeTargetView(Transition transition, View view) {
      transition.removeTarget(view);
   }

   public static void addTransitionListener(Transition transition, Transition.TransitionListener listener) {
      transition.addListener(listener);
   }

   public static void evaluateEmptyScript(WebView view) {
      view.evaluateJavascript("(function(){})()", null);
   }

   /**
    * A null callback is passed, so the script's result is never delivered to the caller.
    */
   public static void evaluateScript(WebView view, String script) {
      view.evaluateJavascript(script, null);
   }
}
