/*
 * RecyclerView adapter that shows each string of a list in an inflated row. Every time a row is
 * bound, it plays a scale-in animation on the row container. All row icons share one click
 * listener, and each icon carries its row position as its tag, so the clicked view identifies the
 * row.
 */
package app.gallery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class AnimatedListAdapter extends RecyclerView.Adapter {
    private Context context;
    private View.OnClickListener clickListener;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private List<String> items;

    /**
     * Holds the animated row container, the title text and the clickable icon, looked up once per
     * inflated row.
     */
    final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public RelativeLayout container;
        public TextView titleView;

        public ItemViewHolder(View view) {
            super(view);
            container = view.findViewById(2131363389);
            titleView = view.findViewById(2131364009);
            iconView = view.findViewById(2131362795);
        }
    }

    /**
     * The list is kept by reference, so its contents and size at bind time decide what is shown.
     */
    public AnimatedListAdapter(Context context, ArrayList<String> items, View.OnClickListener onClickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this.context).inflate(2131558787,
                parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

        itemViewHolder.titleView.setText(this.items.get(position));
        // The tag is rewritten on each bind, so a recycled row reports its current position.
        itemViewHolder.iconView.setTag(position);
        itemViewHolder.iconView.setOnClickListener(clickListener);

        // The three evenly spaced keyframes 0, 1, 1 make the row grow to full size in the first
        // half of the duration and hold there. These fields keep only the most recently bound
        // row's animators.
        this.scaleXAnimator = ObjectAnimator.ofFloat(itemViewHolder.container, "scaleX", 0.0f,
                1.0f, 1.0f);
        this.scaleYAnimator = ObjectAnimator.ofFloat(itemViewHolder.container, "scaleY",
                0.0f, 1.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(this.scaleXAnimator).with(this.scaleYAnimator);
        // Later rows animate longer: row 0 takes 400 ms, row 3 and beyond take 700 ms.
        animatorSet.setDuration((long) ((Math.min(position, 3) * 100) + 400));
        animatorSet.start();
    }
}
