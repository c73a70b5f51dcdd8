/*
 * Forwards each checked change of a RadioGroup to SimpleStoreActivity.switchTab with the held
 * activity and the id of the checked button; the group itself is not passed on.
 */
package app.ads;

import android.widget.RadioGroup;

import com.welrovan.theme.store.SimpleStoreActivity;

public final class StoreCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final SimpleStoreActivity activity;

    public StoreCheckListener(SimpleStoreActivity mainTabID) {
        this.activity = mainTabID;
    }

    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        SimpleStoreActivity.switchTab(this.activity, checkedId);
    }
}
