/*
 * Turns on outline clipping for a view, sets a notification's heads-up view and attaches extras to
 * a media description.
 */
package android.support.v4.media;

import android.app.Notification;
import android.media.MediaDescription;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

public final class NotificationHelper {
   public static void enableClipToOutline(View view) {
      view.setClipToOutline(true);
   }

   public static void setHeadsUpContentView(Notification notification, RemoteViews headsUpContentView) {
      // Assigns the public field directly on an already-built notification.
      notification.headsUpContentView = headsUpContentView;
   }

   public static void setExtras(MediaDescription.Builder builder, Bundle extras) {
      builder.setExtras(extras);
   }
}
