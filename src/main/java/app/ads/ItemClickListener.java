/*
 * Click listener tied to one ThemeDataBean. Any click asks its RecommendAdapter to open that theme
 * through openDetail, and the clicked view is not used.
 */
package app.ads;

import android.view.View;

import com.welrovan.theme.store.ThemeDetailActivity;

import app.model2.ThemeDataBean;

public final class ItemClickListener implements View.OnClickListener {

    public final ThemeDetailActivity.RecommendAdapter owner;
    public final ThemeDataBean item;

    public ItemClickListener(ThemeDetailActivity.RecommendAdapter outer, ThemeDataBean item) {
        this.owner = outer;
        this.item = item;
    }

    public final void onClick(View v) {
        this.owner.openDetail(this.item);
    }
}
