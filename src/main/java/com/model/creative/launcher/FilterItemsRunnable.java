/*
 * Pushes a notification badge count for one app to its icons. The flag text is split by
 * GestureActionUtil.initStringData, and its first part is used as the package to match. If the
 * workspace exists, its icons and then its folders are updated through badge-count operators. If
 * the app drawer exists, the count is first stored in the launcher's badge data provider and the
 * drawer's icons and folders are then updated the same way.
 */
package com.model.creative.launcher;

import com.model.creative.launcher.notificationbadge.badge.PackageKey;
import com.model.creative.launcher.util.GestureActionUtil;

import java.util.HashSet;

final class FilterItemsRunnable implements Runnable
{
	final String flag;
	final Launcher launcher;
	/**
	 * The count written into every matching badge.
	 */
	final int missCount;

	FilterItemsRunnable(Launcher launcher, String flag, int missCount)
	{
	  this.launcher = launcher;
	  this.flag = flag;
	  this.missCount = missCount;
	}

	public final void run()
	{
	  if(launcher.mWorkspace != null)
	  {
	      Workspace workspace = launcher.mWorkspace;
	      int j = missCount;
	      String flagText = flag;
	        if(flagText != null)
	        {
	          String parts[] = GestureActionUtil.initStringData(flagText);
	          // Text that splits into fewer than two parts is skipped, so no badge on this surface
	          // changes.
	          if(parts.length >= 2)
	          {
	            String firstPart = parts[0];
	            PackageKey key = new PackageKey(null);
	            HashSet set = new HashSet();
	            // The first pass covers icons and the second covers folders; both operators get
	            // the same key and set instances.
	            workspace.mapOverItems(true, new WorkspaceIconBadgeCountOperator(j, workspace, key, firstPart, set));
	            workspace.mapOverItems(false, new WorkspaceFolderBadgeCountOperator(j, workspace, key, firstPart, set));
	          }
	        }
	  }
	  if(launcher.mAppsCustomizeContent != null)
	  {
	      AppsCustomizePagedView appscustomizepagedview = launcher.mAppsCustomizeContent;
	      int i = missCount;
	      String flagText = flag;
	      if(flagText != null)
	      {
	          String parts[] = GestureActionUtil.initStringData(flagText);
	          // Same two-part rule as on the workspace; with fewer parts the provider is not
	          // updated either.
	          if(parts.length >= 2)
	          {
	              String firstPart = parts[0];
	              PackageKey key = new PackageKey(null);
	              HashSet set = new HashSet();
	              // The list styles make an icon only as it scrolls into view: it reads the app's badge kept here.
	              com.model.creative.launcher.notificationbadge.badge.BadgeInfo badge = new com.model.creative.launcher.notificationbadge.badge.BadgeInfo();
	              badge.setNotificationCount(i);
	              // The provider entry is keyed by the first part and the current user.
	              launcher.getBadgeDataProvider().putBadgeInfo(new PackageKey(firstPart, com.model.creative.launcher.compat.UserHandleCompat.myUserHandle()), badge);
	              appscustomizepagedview.mapOverItems(true, new DrawerIconBadgeCountOperator(i, appscustomizepagedview, key, firstPart, set));
	              appscustomizepagedview.mapOverItems(false, new DrawerFolderBadgeCountOperator(i, appscustomizepagedview, key, firstPart, set));
	          }
	      }
	  }
	}
}
