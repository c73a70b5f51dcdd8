/*
 * Builds an account chooser intent and sets an icon's tint blend mode, each by one platform call.
 */
package android.support.v4.media;

import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;

public final class AccountIntentHelper {
   public static Intent newChooseAccountIntent(String[] accountTypes) {
      // Only the allowed account types and a fixed description text are supplied; every other
      // chooser option is null.
      return AccountManager.newChooseAccountIntent(null, null, accountTypes, "Gmail", null, null, null);
   }

   public static void setTintMode(Icon icon, PorterDuff.Mode mode) {
      icon.setTintMode(mode);
   }
}
