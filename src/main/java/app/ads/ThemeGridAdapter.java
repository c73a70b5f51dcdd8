/*
 * Fixed grid adapter of six entries. Each entry pairs an icon resource from iconIds with the label
 * at the same index of a string-array resource loaded in the constructor.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class ThemeGridAdapter extends BaseAdapter {

    private Context context;
    protected LayoutInflater inflater;
    public int[] iconIds = {2131232978, 2131232977, 2131232982, 2131232979, 2131232981, 2131232980};
    public String[] labels = new String[]{null, null, null, null, null, null};


    public ThemeGridAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");

        context.getResources().getInteger(2131427437);

        // The string array needs at least as many entries as iconIds, because getView reads labels
        // by the same position and would otherwise throw ArrayIndexOutOfBoundsException.
        labels = context.getResources().getStringArray(2130903107);
    }


    public final int getCount() {
        return iconIds != null ? iconIds.length : 0;
    }

    public final Object getItem(int position) {
        // Returns the boxed icon resource id, not the label.
        return iconIds[position];
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = inflater.inflate(2131558992, parent, false);
        }
        ImageView imageView = (ImageView) itemView.findViewById(2131363867);
        View labelView = itemView.findViewById(2131363866);
        imageView.setImageResource(this.iconIds[position]);
        ((TextView) labelView).setText(labels[position]);
        // The row's tag is its label text, which is null if the array entry is missing.
        itemView.setTag(labels[position]);
        return itemView;
    }
}
