/*
 * Forwards single calls for an exact alarm, remote-control metadata keys, transition values and
 * media codec feature checks.
 */
package android.support.v4.media;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.media.MediaCodecInfo;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.transition.TransitionValues;
import android.view.View;

public final class MiscApiHelper {
   public static void setExactAlarm(AlarmManager manager, long triggerAtMillis, PendingIntent intent) {
      // setExact asks the system to deliver the intent at triggerAtMillis without batching it with
      // other alarms.
      manager.setExact(0, triggerAtMillis, intent);
   }

   public static void addEditableKey(RemoteControlClient.MetadataEditor editor) {
      editor.addEditableKey(268435457);
   }

   public static void getTitleString(RemoteController.MetadataEditor editor) {
      // The default is the text "null", not a null reference.
      editor.getString(1, "null");
   }

   public static void setTransitionView(TransitionValues values, View view) {
      // Writes the public view field directly; no copy is made.
      values.view = view;
   }

   public static boolean supportsTunneledPlayback(MediaCodecInfo.CodecCapabilities capabilities) {
      return capabilities.isFeatureSupported("tunneled-playback");
   }

   /**
    * Takes the feature name first, the reverse of the fixed-name checks around it; all three make
    * the same isFeatureSupported query.
    */
   public static boolean supportsFeature(String feature, MediaCodecInfo.CodecCapabilities capabilities) {
      return capabilities.isFeatureSupported(feature);
   }

   public static boolean supportsSecurePlayback(MediaCodecInfo.CodecCapabilities capabilities) {
      return capabilities.isFeatureSupported("secure-playback");
   }
}
