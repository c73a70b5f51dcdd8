/*
 * Shows top sites as rows with a Glide-loaded icon and a name label, and reports taps to an
 * optional listener by the row's current adapter position. setData swaps the list,
 * onCreateViewHolder inflates a row, and onBindViewHolder fills both views and installs the click
 * handler.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.search.R;

import java.util.ArrayList;
import java.util.List;

import app.share.TopSiteInfo;

/**
 * The top sites card: each site's icon and name; a tap reports the site's position.
 */
public class TopSitesAdapter extends RecyclerView.Adapter<TopSitesAdapter.SiteHolder> {

    public interface OnTopSiteClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private List<TopSiteInfo> data = new ArrayList<>();
    private final OnTopSiteClickListener listener;

    public TopSitesAdapter(Context context, OnTopSiteClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<TopSiteInfo> data) {
        // Null is replaced by an empty list, which keeps getItemCount at zero instead of throwing.
        // Any other list is held by reference, not copied.
        this.data = data == null ? new ArrayList<TopSiteInfo>() : data;
    }

    @NonNull
    @Override
    public SiteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SiteHolder(LayoutInflater.from(context).inflate(R.layout.search_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final SiteHolder holder, int position) {
        TopSiteInfo site = data.get(position);
        holder.label.setText(site.getName());
        // Loading into the holder's icon lets Glide replace any request still running for that
        // recycled view, so an earlier site's icon does not land on the new row.
        Glide.with(context).load(site.getIconUrl()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition gives the row's position at the moment of the tap, which
                    // can be -1 while the row is being removed.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static final class SiteHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        SiteHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            label = view.findViewById(R.id.label);
        }
    }
}
