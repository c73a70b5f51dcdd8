package com.model.creative.launcher;

import android.net.Uri;
import android.provider.BaseColumns;

public final class LauncherSettings$Favorites implements BaseColumns {
   public static Uri CONTENT_URI;
   static Uri CONTENT_URI_NO_NOTIFICATION;

   static {
      CONTENT_URI = Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "?notify=true");
      Uri.parse("content://com.android.launcher2.settings/" + LauncherProvider.TABLE_FAVORITES + "?notify=true");
      CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "?notify=false");
   }

   /**
    * Builds the URI for one row, for example id 42 gives favorites/42 with notify=false.
    */
   public static Uri getContentUri(long id) {
      return Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "/" + id + "?notify=false");
   }

   /**
    * Switches between desktop_favorites and favorites, then rebuilds both URIs so they match the
    * new name.
    */
   public static void init() {
      LauncherProvider.TABLE_FAVORITES = LauncherApplication.DISABLE_ALL_APPS?"desktop_favorites":"favorites";
      CONTENT_URI = Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "?notify=true");
      CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "?notify=false");
   }
}
