/*
 * Sets the height in a LayoutParams object to the bottom window inset of the launcher's drag
 * layer. It is posted to run later, and it changes nothing unless the context is a Launcher whose
 * drag layer and insets are both non-null.
 */
package com.model.creative.slidingmenu.lib;

import android.content.Context;
import android.widget.LinearLayout;

import com.model.creative.launcher.DragLayer;
import com.model.creative.launcher.Launcher;

final class InsetsHeightUpdater implements Runnable {
 final Context context;
 final LinearLayout.LayoutParams params;

 InsetsHeightUpdater(Context context, LinearLayout.LayoutParams params) {
  this.context = context;
  this.params = params;
 }

 @Override
 public final void run() {
  Context context = this.context;
  if (context instanceof Launcher) {
   Launcher launcher = (Launcher) context;
   DragLayer dragLayer = launcher.getDragLayer();
   if (dragLayer != null && dragLayer.getInsets() != null) {
    int insetBottom = dragLayer.getInsets().bottom;
    // Only the height field of this LayoutParams object is written, so the new height shows when
    // the view is next laid out.
    params.height = insetBottom;
   }
  }
 }
}
