/*
 * Routes a dialog click by the kind fixed at construction. Kind 0 casts the target to the fragment
 * class and requests the permissions in argument with request code 2001. Any other kind passes the
 * click to IconListPreference.onEntryClicked.
 */
package app.listener;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.model.creative.launcher.setting.fragment.GmailUnreadPreFragment;
import com.model.creative.launcher.setting.sub.IconListPreference;

public final class OptionClickListener implements DialogInterface.OnClickListener {
	
	public final int kind;
	public final Object argument;
	public final Object target;

	public OptionClickListener(Object parent, Object argument, int kinds) {
		this.kind = kinds;
		this.target = parent;
		this.argument = argument;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position) {
		switch (kind) {
			case 0:
				((GmailUnreadPreFragment) target).requestPermissions((String[]) argument, 2001);
				break;
			default:
				// The casts throw ClassCastException if target or argument does not match the
				// types this kind expects.
				IconListPreference.onEntryClicked((IconListPreference)target, (BaseAdapter) argument, dialog, position);
		}
	}
}
