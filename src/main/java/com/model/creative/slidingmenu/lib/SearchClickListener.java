/*
 * Opens the search screen on click; when the stored context is a Launcher, the launcher first puts
 * its recent apps onto the search page.
 */
package com.model.creative.slidingmenu.lib;

import android.content.Context;
import android.view.View;

import com.example.search.SearchActivity;
import com.model.creative.launcher.Launcher;

final class SearchClickListener implements View.OnClickListener {
 final Context context;

 SearchClickListener(Context context) {
  this.context = context;
 }

 @Override
 public final void onClick(View v) {
  Context context = this.context;
  if (context instanceof Launcher) {
   ((Launcher) context).setRecentAppsToSearchPage();
  }
  SearchActivity.startSearchActivity(context, true, false);
 }
}
