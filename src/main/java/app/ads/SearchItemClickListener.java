/*
 * Click listener tied to one ThemeDataBean. Any click passes it, with its ThemeLatestAdapter, to
 * the static ThemeLatestAdapter.openDetail, and the clicked view is not used.
 */
package app.ads;

import android.view.View;

import com.welrovan.theme.store.ThemeSearchMainActivity;

import app.model2.ThemeDataBean;

public final class SearchItemClickListener implements View.OnClickListener {
    public final ThemeSearchMainActivity.ThemeLatestAdapter owner;
    public final ThemeDataBean item;

    public SearchItemClickListener(ThemeSearchMainActivity.ThemeLatestAdapter outer, ThemeDataBean item) {
        this.owner = outer;
        this.item = item;
    }


    public final void onClick(View paramView) {
        ThemeSearchMainActivity.ThemeLatestAdapter.openDetail(this.owner, this.item);
    }

}
