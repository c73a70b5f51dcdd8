package com.model.creative.launcher;

import android.net.Uri;
import android.provider.BaseColumns;

final class LauncherSettings$WorkspaceScreens implements BaseColumns {
   static Uri CONTENT_URI;

   static {
      CONTENT_URI = Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_WORKSPACE_SCREENS + "?notify=true");
   }

   /**
    * Picks desktop_workspaceScreens or workspaceScreens and rebuilds the URI to match.
    */
   public static void init() {
      LauncherProvider.TABLE_WORKSPACE_SCREENS = LauncherApplication.DISABLE_ALL_APPS?"desktop_workspaceScreens":"workspaceScreens";
      CONTENT_URI = Uri.parse("content://com.model.creative.launcher.settings/" + LauncherProvider.TABLE_WORKSPACE_SCREENS + "?notify=true");
   }
}
