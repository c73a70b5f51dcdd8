/*
 * Plain holder of a share target's title, subject, icon and intent; toString shows the title when
 * one is set.
 */
package app.share;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public final class ShareData {

	public String title;
	public String subject;

	public Drawable icon;

	public Intent intent;

	@Override
	public final String toString() {
		if (title != null) {
			return title.toString();
		}
		return super.toString();
	}

}
