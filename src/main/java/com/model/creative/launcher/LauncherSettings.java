/*
 * Builds the content URIs that address the launcher provider's favorites and workspace-screens
 * tables. Each static initializer parses its URIs from whatever table names LauncherProvider holds
 * when the class loads. Each init() picks a table name from LauncherApplication.DISABLE_ALL_APPS,
 * stores it in LauncherProvider's static field and then rebuilds the cached URIs. Callers
 * therefore run init() before reading CONTENT_URI once that flag changes.
 */
package com.model.creative.launcher;

import android.net.Uri;
import android.provider.BaseColumns;

/** The columns, containers, item types and URIs of the launcher's item database (LauncherProvider). */
public final class LauncherSettings {

   public static final class Favorites implements BaseColumns {
      public static final int CONTAINER_DESKTOP = -100;
      public static final int CONTAINER_HOTSEAT = -101;
      public static final int ITEM_TYPE_APPLICATION = 0;
      public static final int ITEM_TYPE_SHORTCUT = 1;

      public static Uri CONTENT_URI;
      public static Uri CONTENT_URI_NO_NOTIFICATION;

      static {
         CONTENT_URI = Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "?notify=true");
         Uri.parse("content://com.android.launcher2.settings/" + LauncherProvider.TABLE_FAVORITES + "?notify=true");
         CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "?notify=false");
      }

      /**
       * Builds the URI for one row, for example id 42 gives favorites/42 with notify=false.
       */
      public static Uri getContentUri(long id) {
         // The table name is read on every call, so row URIs follow the latest init() without any
         // cached field.
         return Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "/" + id + "?notify=false");
      }

      /**
       * Switches between desktop_favorites and favorites, then rebuilds both URIs so they match the
       * new name.
       */
      public static void init() {
         // For example, with DISABLE_ALL_APPS true the name becomes desktop_favorites and
         // CONTENT_URI ends in desktop_favorites?notify=true.
         LauncherProvider.TABLE_FAVORITES = LauncherApplication.DISABLE_ALL_APPS?"desktop_favorites":"favorites";
         // This must follow the assignment above, because each URI embeds the table name as it
         // stands at this moment.
         CONTENT_URI = Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "?notify=true");
         CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "?notify=false");
      }
   }

   public static final class WorkspaceScreens implements BaseColumns {
      /**
       * This field is package-private, unlike the non-notifying URI, so only this package reads
       * it.
       */
      static Uri CONTENT_URI;
      public static Uri CONTENT_URI_NO_NOTIFICATION;

      static {
         CONTENT_URI = Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_WORKSPACE_SCREENS + "?notify=true");
         CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_WORKSPACE_SCREENS + "?notify=false");
      }

      /**
       * Picks desktop_workspaceScreens or workspaceScreens and rebuilds the URI to match.
       */
      public static void init() {
         // The two init() methods are independent, so calling only one leaves the other table's
         // URIs on the old name.
         LauncherProvider.TABLE_WORKSPACE_SCREENS = LauncherApplication.DISABLE_ALL_APPS?"desktop_workspaceScreens":"workspaceScreens";
         CONTENT_URI = Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_WORKSPACE_SCREENS + "?notify=true");
         CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_WORKSPACE_SCREENS + "?notify=false");
      }
   }
}
