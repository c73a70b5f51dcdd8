/*
 * Shows picker apps as rows with an icon, a label and a pick mark, and flips each app's selected
 * flag in place on a tap. The list belongs to the caller, so anyone holding it sees the flag
 * change. Before adding, the optional SelectionListener can refuse when its limit is reached.
 * After each change it is told, so counts can be refreshed.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.select.R;
import com.welrovan.select.activities.SelectAppsActivity;

import java.util.ArrayList;

import model.PickerAppInfo;

/**
 * Grid of the picker's apps for the list (non-paged) mode; a tap toggles the app's pick state.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {

    private final Activity activity;
    private final RecyclerView recyclerView;
    /**
     * Held by reference. Selection state lives in each PickerAppInfo, not in this adapter.
     */
    private final ArrayList<PickerAppInfo> apps;
    private SelectAppsActivity.SelectionListener selectionListener;

    public AppsAdapter(Activity activity, RecyclerView recyclerView, ArrayList<PickerAppInfo> apps) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.apps = apps;
    }

    public void setSelectionListener(SelectAppsActivity.SelectionListener listener) {
        this.selectionListener = listener;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_select_apps_paged, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        final PickerAppInfo app = apps.get(position);
        holder.icon.setImageBitmap(app.icon);
        holder.label.setText(app.label);
        // The mark is set from the model on every bind because holders are reused and may still
        // show the previous app's mark.
        holder.selectIcon.setImageResource(app.selected ? R.drawable.ic_done : R.drawable.ic_tick_add);
        final ImageView selectIcon = holder.selectIcon;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the paged cells, only adding is limited.
                if (!app.selected && selectionListener != null && selectionListener.isLimitReached()) {
                    Toast.makeText(activity, "Over max limit", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The toggle runs before the mark update and the listener call, so both see the
                // new state. For example, a picked app becomes unpicked and shows ic_tick_add.
                app.selected = !app.selected;
                selectIcon.setImageResource(app.selected ? R.drawable.ic_done : R.drawable.ic_tick_add);
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so apps.get is never reached.
        return apps == null ? 0 : apps.size();
    }

    static final class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView selectIcon;
        final ImageView icon;
        final TextView label;

        AppViewHolder(View view) {
            super(view);
            selectIcon = view.findViewById(R.id.select_icon);
            icon = view.findViewById(R.id.icon);
            label = view.findViewById(R.id.label);
        }
    }
}
