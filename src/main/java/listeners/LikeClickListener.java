/*
 * Handles a tap on a wallpaper card's like control: it flips the bean's liked state, records the
 * change through AppInit's like or unlike call and its liked-state update, moves the bean's count
 * by one and redraws the card's count and icon from the bean.
 */
package listeners;

import android.view.View;

import com.welrovan.theme.R;
import com.welrovan.theme.store.view.WallpaperFeedView;

import app.databinding2.CardImageBase;
import app.model2.WallpaperDataBean;
import app.util.AppInit;

/**
 * The heart of a wallpaper card in the wallpaper feed: toggles the wallpaper's liked state, its
 * shown count and its icon.
 */
public final class LikeClickListener implements View.OnClickListener {
    private final WallpaperDataBean bean;
    private final CardImageBase binding;
    private final WallpaperFeedView feedView;

    public LikeClickListener(WallpaperDataBean bean, CardImageBase binding, WallpaperFeedView feedView) {
        this.bean = bean;
        this.binding = binding;
        this.feedView = feedView;
    }

    @Override
    public void onClick(View v) {
        // The new state is the opposite of the bean's current one; bean.isLike changes only after
        // the AppInit calls, so they still see the old flag. For example, likeNum 5 and not liked
        // becomes liked with 6 and the like icon.
        boolean liked = !bean.isLike;
        if (liked) {
            AppInit.like(feedView.getContext(), bean);
            bean.likeNum++;
        } else {
            AppInit.unlike(feedView.getContext(), bean);
            bean.likeNum--;
        }
        AppInit.updateLikeState(feedView.getContext(), bean.wallpaperName, liked);
        bean.isLike = liked;
        binding.likeCount.setText(String.valueOf(bean.likeNum));
        binding.likeIcon.setImageResource(liked ? R.drawable.ic_like : R.drawable.ic_graydot);
    }
}
