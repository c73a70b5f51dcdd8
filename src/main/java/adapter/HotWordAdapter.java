/*
 * Binds a list of hot-word entries to one text row each and reports taps to an optional listener
 * by the row's current adapter position. setData replaces the backing list, onCreateViewHolder
 * inflates a row, and onBindViewHolder fills the title and sets the click handler.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.model.HotWordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot word card's words; a tap reports the word's position in the list the adapter shows.
 */
public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.HotWordHolder> {

    public interface OnHotWordClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private List<HotWordInfo> data = new ArrayList<>();
    private final OnHotWordClickListener listener;

    public HotWordAdapter(Context context, OnHotWordClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<HotWordInfo> data) {
        // A null list becomes an empty one, so getItemCount and binding never see null. A non-null
        // list is kept by reference, not copied, so the caller's edits show at the next bind.
        this.data = data == null ? new ArrayList<HotWordInfo>() : data;
    }

    @NonNull
    @Override
    public HotWordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotWordHolder(LayoutInflater.from(context).inflate(R.layout.search_hot_word_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final HotWordHolder holder, int position) {
        holder.title.setText(data.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than taken from the bind, so it
                    // follows later moves. It is RecyclerView.NO_POSITION (-1) while the row is
                    // being removed.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static final class HotWordHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HotWordHolder(View view) {
            super(view);
            title = view.findViewById(R.id.label);
        }
    }
}
