/*
 * Declares two ShareData list getters: one for all apps, one for recent apps.
 */
package app.launcher;

import app.share.ShareData;

import java.util.ArrayList;

public interface AppListProvider {
    ArrayList<ShareData> getAllApps();

    ArrayList<ShareData> getRecentApps();
}
