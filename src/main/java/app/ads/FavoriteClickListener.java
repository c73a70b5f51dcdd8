/*
 * Click listener for favorite buttons in two adapters, picking the target by the kind value and
 * reading its three stored objects differently in each case. Kind 0 calls onFavoriteClick on the
 * first object as a ThemeDetailActivity.RecommendAdapter, passing a ThemeDataBean and an item
 * binding. Every other kind calls the static WallpaperAdapter.onFavoriteClick with a
 * WallpaperDataBean, a CardImageBase and the adapter, in that order.
 */
package app.ads;

import android.view.View;

import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.ThemeSearchMainActivity;

import app.databinding2.CardImageBase;
import app.databinding2.ThemeLatestViewItemBinding;

import app.model2.ThemeDataBean;
import app.model2.WallpaperDataBean;

public final class FavoriteClickListener implements View.OnClickListener {
    public final int mId;
    public final Object first;
    public final Object second;
    public final Object third;
    public FavoriteClickListener(Object holder, Object mInflater, int kind, Object mCallbackActivity) {
        this.mId = kind;
        first = holder;
        second = mInflater;
        this.third = mCallbackActivity;
    }
    @Override
    public final void onClick(View paramView){
        int i = mId;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Each stored object is cast only when clicked, so the constructor's argument order must
        // match the case that its kind selects.
        switch(i){
        default:
            ThemeSearchMainActivity.WallpaperAdapter.onFavoriteClick((WallpaperDataBean) first,
                    (CardImageBase) second, (ThemeSearchMainActivity.WallpaperAdapter) third);
            break;
        case 0:
            ((ThemeDetailActivity.RecommendAdapter) first).onFavoriteClick((ThemeDataBean) second,
                    (ThemeLatestViewItemBinding) third);
        }
    }
}
