/*
 * Supplies rows for a list widget from a list of ListItem objects, inflating one of two row
 * layouts by each item's type and keeping a ViewHolder in each row's tag so a recycled row needs
 * no new view lookups. getCount treats a null list as empty. getView reuses a recycled row only
 * when its holder's type matches the item, fills in title and subtitle, and gives type 1 rows a
 * green or blue look depending on whether the item is selected.
 */
package app.clicks;

import com.model.creative.launcher.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.ListItem;

import java.util.List;

public final class ItemAdapter extends BaseAdapter
{
    private List<ListItem> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The inflater is taken from the context once and reused by getView for every row.
     */
    public ItemAdapter(Context context, List<ListItem> items)
    {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount()
    {
        // A null list reports zero rows, so getView is not asked for any position in it.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) { return null; }

    @Override
    public final long getItemId(int position)
    {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A recycled row is only reused when it was inflated for the same item type
        if (convertView == null || ((ViewHolder)convertView.getTag()).type != items.get(position).type)
        {
            holder = new ViewHolder();
            // Any nonzero type gets the selected-single layout and only type 0 gets the plain row;
            // both branches store the type so a later recycle check can compare it.
            if (items.get(position).type != 0)
            {
                holder.type = items.get(position).type;
                convertView = inflater.inflate(R.layout.spinner_row_selected_single, null);
            }
            else
            {
                holder.type = items.get(position).type;
                convertView = inflater.inflate(R.layout.spinner_row, null);
            }

            // These lookups run once per inflation and are cached in the holder, so reused rows
            // skip findViewById.
            holder.titleView = ((TextView) convertView.findViewById(R.id.title));
            holder.subtitleView = ((TextView) convertView.findViewById(R.id.subtitle));
            holder.container = ((LinearLayout) convertView.findViewById(R.id.container));

            convertView.setTag(holder);
        }
        else
        {
            holder = ((ViewHolder) convertView.getTag());
        }

        holder.titleView.setText(this.items.get(position).title);
        holder.subtitleView.setText(this.items.get(position).subtitle);
        // Type 1 rows are reused only for type 1 items, and both branches set all three colors, so
        // a row never keeps the other state's colors. Unselected is green, selected is blue.
        if (this.items.get(position).type == 1)
        {
            if (!this.items.get(position).selected)
            {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.lightGreen));
                holder.subtitleView.setTextColor(context.getResources().getColor(R.color.lightGreen));
                holder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_spinner_green_a));
            }
            else
            {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.lightBlue));
                holder.subtitleView.setTextColor(context.getResources().getColor(R.color.lightBlue));
                holder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_spinner_blue_a));
            }
        }
        return convertView;
    }

    /**
     * Per-row cache of the inflated views plus the item type the row was built for, which getView
     * checks before reuse.
     */
    public final class ViewHolder
    {
        public int type;
        public LinearLayout container;
        public TextView titleView;
        public TextView subtitleView;
    }
}
