/*
 * A RecyclerView adapter that shows shortcut items as an icon with a label, in white or black
 * text. It gives each row a click listener that launches that item.
 */
package app.weather.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.R;

import java.util.List;

public final class ShortcutAdapter extends RecyclerView.Adapter {
    Context context;
    private boolean darkText;
    private LayoutInflater inflater;
    /**
     * Null until PanelUpdateRunnable assigns one of the panel's lists, and getItemCount reports 0
     * until then. The adapter holds the panel's own list object, not a copy.
     */
    List<ShortcutPanel.ShortcutItem> items;

    final class ItemHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        public ItemHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.shortcut_icon);
            this.label = (TextView) view.findViewById(R.id.shortcut_desc);
        }
    }

    public ShortcutAdapter(Context context, boolean darkText) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        this.darkText = darkText;
    }

    /**
     * Rebinds every visible row so that the new text color applies right away.
     */
    public final void setDarkText(boolean darkText) {
        this.darkText = darkText;
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        List<ShortcutPanel.ShortcutItem> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(this.inflater.inflate(R.layout.mib_weather_banner_item, parent, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ItemHolder itemHolder = (ItemHolder) viewHolder;
        itemHolder.icon.setImageDrawable(this.items.get(position).iconDrawable);
        itemHolder.label.setText(this.items.get(position).title);
        TextView textView = itemHolder.label;
        boolean dark = this.darkText;
        // -1 is 0xFFFFFFFF, opaque white, used for light text. -16777216 is 0xFF000000, opaque
        // black, used when darkText is set.
        int color = -1;
        if (dark) {
            color = -16777216;
        }
        textView.setTextColor(color);
        // The listener captures the position at bind time and reads the item from items when it is
        // clicked.
        itemHolder.itemView.setOnClickListener(new ShortcutClickListener(this, position));
    }
}
