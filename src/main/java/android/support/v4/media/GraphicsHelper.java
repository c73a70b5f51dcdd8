/*
 * Forwards single calls for bitmap metadata, WebView debugging and scripts, bitmap
 * premultiplication, and transition targets and listeners.
 */
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.RemoteController;
import android.transition.Transition;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;


public final class GraphicsHelper {
   public static Bitmap getBitmapValue(RemoteController.MetadataEditor editor, Bitmap defaultBitmap) {
      // defaultBitmap is returned when the editor holds no bitmap under that key.
      return editor.getBitmap(100, defaultBitmap);
   }

   public static void enableWebDebugging() {
      // The setting is static and applies to every WebView in the process.
      WebView.setWebContentsDebuggingEnabled(true);
   }

   public static void setPremultiplied(Bitmap bitmap) {
      bitmap.setPremultiplied(true);
   }

   public static void addTargetView(Transition transition, View view) {
      transition.addTarget(view);
   }

   public static void addPauseListener(Transition transition, Transition.TransitionListener listener) {
      transition.addListener(listener);
   }

   public static void evaluateInnerText(WebView view, ValueCallback callback) {
      // The callback receives the script result as a JSON string: an object whose text field holds
      // the page body's visible text.
      view.evaluateJavascript("(function() { return  {text:document.body.innerText}})();", callback);
   }
}
