/*
 * Checks and requests runtime permissions, and forwards single calls for notifications,
 * fingerprint authentication, audio routing, playback params, network policy and StaticLayout
 * builders.
 */
package android.support.v4.media;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioDeviceInfo;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.CancellationSignal;
import android.security.NetworkSecurityPolicy;
import android.text.StaticLayout;

public final class PermissionHelper {
   public static int checkStoragePermission(Context context) {
      // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED; callers compare against
      // those constants.
      return context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
   }

   public static int checkBluetoothPermission(Context context) {
      // Each check answers for the calling app only and does not prompt the user.
      return context.checkSelfPermission("android.permission.BLUETOOTH_CONNECT");
   }

   public static int checkReadStoragePermission(Context context) {
      return context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
   }

   public static void requestPermissions(Activity activity, String[] permissions) {
      // Request code 0 comes back in onRequestPermissionsResult; requestPermissionsWithCode uses
      // 12345, so the two kinds of request can be told apart there.
      activity.requestPermissions(permissions, 0);
   }

   public static void setBigLargeIcon(Notification.BigPictureStyle style, Icon icon) {
      style.bigLargeIcon(icon);
   }

   public static void authenticateFingerprint(FingerprintManager manager, CancellationSignal signal, FingerprintManager.AuthenticationCallback callback) {
      // No crypto object and no handler are given, and flags are 0; the signal lets the caller
      // cancel a running scan.
      manager.authenticate(null, signal, 0, callback, null);
   }

   public static void setPreferredDevice(AudioTrack track, AudioDeviceInfo device) {
      track.setPreferredDevice(device);
   }

   public static void allowDefaults(PlaybackParams params) {
      // After this, getters return defaults for unset properties instead of throwing.
      params.allowDefaults();
   }

   public static void checkCleartextTraffic(NetworkSecurityPolicy policy) {
      policy.isCleartextTrafficPermitted();
   }

   public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
      builder.setMaxLines(maxLines);
   }

   public static void setIncludePad(StaticLayout.Builder builder, boolean includePad) {
      builder.setIncludePad(includePad);
   }

   public static int checkMediaLocationPermission(Context context) {
      return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
   }

   public static void requestPermissionsWithCode(Activity activity, String[] permissions) {
      activity.requestPermissions(permissions, 12345);
   }
}
