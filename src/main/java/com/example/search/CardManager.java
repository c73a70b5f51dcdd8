/*
 * Lets the user reorder the three search home cards (recent, hot words and hot sites) by
 * long-press dragging, and switch each one on or off. onCreate reads the enabled keys from the
 * intent's "list" extra, builds one CardItem per card, sorts them into that order and shows them
 * in a RecyclerView. The cards list is the one state shared by the adapter, the drag callback,
 * CardToggleListener and finish. When the activity finishes, the enabled keys are saved in their
 * current order to the "card" preferences and also returned as the result.
 */
package com.example.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import binding.CardManagerBinding;

public class CardManager extends AppCompatActivity {
    private CardManagerBinding binding;
    /**
     * Single ordered list behind the RecyclerView: its order is both what the user sees and what
     * finish saves.
     */
    private final ArrayList<CardItem> cards = new ArrayList<>();
    CardManager activity = this;
    /**
     * Keys received in the "list" extra, read by onCreate and the comparator; it must be non-null,
     * or the first contains call throws NullPointerException.
     */
    ArrayList<String> enabledCards;
    CardAdapter adapter;
    /**
     * Long press starts a drag that may move only up or down; the swipe flags are zero, so no
     * swipe is accepted and onSwiped is left empty.
     */
    ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            // Swapping the backing list as well as notifying the adapter keeps cards in on-screen
            // order for finish; ItemTouchHelper calls onMove each time the dragged row passes a
            // neighbour, so a long drag becomes a series of adjacent swaps.
            Collections.swap(cards, from, to);
            adapter.notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.card_manager);
        // Status bar styling is applied only from Lollipop on, where these window flags exist.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            androidx.core.view.accessibility.TransparentStatusBar.apply(window);
        }
        enabledCards = getIntent().getStringArrayListExtra("list");
        // Three fixed cards are built; each is enabled exactly when its key appears in the
        // incoming list.
        CardItem recent = new CardItem();
        recent.enabled = enabledCards.contains("recent");
        recent.title = activity.getResources().getString(R.string.text_yiqianshiyong_search);
        recent.key = "recent";
        cards.add(recent);
        CardItem hot_word = new CardItem();
        hot_word.enabled = enabledCards.contains("hot_word");
        hot_word.title = activity.getResources().getString(R.string.text_hotword_search);
        hot_word.key = "hot_word";
        cards.add(hot_word);

        CardItem hot_site = new CardItem();
        hot_site.enabled = enabledCards.contains("hot_site");
        hot_site.title = activity.getResources().getString(R.string.text_hotsite_search);
        hot_site.key = "hot_site";
        cards.add(hot_site);

        // Orders cards by their position in the list passed in; cards missing from it go last
        Collections.sort(cards, new Comparator<CardItem>() {
            @Override
            public int compare(CardItem item1, CardItem item2) {
                int pos1 = enabledCards.indexOf(item1.key);
                int pos2 = enabledCards.indexOf(item2.key);
                if (pos1 >= 0 && pos2 >= 0) {
                    return pos1 - pos2;
                } else {
                    return pos2 - pos1;
                }
            }
        });
        setSupportActionBar(binding.toolbar);
        // The back icon is tinted grey on a mutated copy, so the tint does not spread to other
        // users of the same drawable; the cast assumes the resource is a bitmap.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourcesCompat.getDrawable(this.getResources(), R.drawable.nav_back_icon, null);
        if (bitmapDrawable != null) {
            BitmapDrawable mutate = (BitmapDrawable) bitmapDrawable.mutate();
            mutate.setColorFilter(new PorterDuffColorFilter(0xFF666666, PorterDuff.Mode.SRC_IN));
            binding.toolbar.setNavigationIcon(mutate);
        }
        // getSupportActionBar is non-null here only because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ItemTouchHelper helper = new ItemTouchHelper(dragCallback);
        // The helper is both an item decoration and attached to the list, which hooks up its touch
        // handling for drags.
        binding.recyclerView.addItemDecoration(helper);
        helper.attachToRecyclerView(binding.recyclerView);
        // The adapter field must be set before any drag, since onMove calls notifyItemMoved on it.
        adapter = new CardAdapter();

        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, which ends in the overridden finish,
        // so the choices are saved on that path too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * key is the stable identifier that gets saved, title is the display text, and enabled is
     * toggled in place by CardToggleListener.
     */
    final class CardItem {
        String title;
        boolean enabled;
        String key;
    }

    final class CardViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;

        CardViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.title);
            this.iconView = view.findViewById(R.id.toggle);
            ImageView dragButton = view.findViewById(R.id.drag_btn);
        }
    }

    final class CardAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return cards.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CardViewHolder h = (CardViewHolder) holder;
            CardItem item = cards.get(position);
            h.titleView.setText(item.title);
            // Enabled cards show a checked box and dark grey text; disabled ones show an empty box
            // and light grey text.
            if (item.enabled) {
                h.iconView.setImageResource(R.drawable.ic_checkbox_on);
                h.titleView.setTextColor(Color.parseColor("#ff666666"));
            } else {
                h.iconView.setImageResource(R.drawable.ic_checkbox_off);
                h.titleView.setTextColor(Color.parseColor("#ffcccccc"));
            }
            // A new listener is bound on every bind, tying the tap to this row's CardItem and
            // holder.
            h.iconView.setOnClickListener(new CardToggleListener(this, item, h));
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        StringBuilder sb = new StringBuilder();
        ArrayList<String> enableds = new ArrayList<>();
        for (int i = 0; i < cards.size(); ++i) {
            CardItem item = cards.get(i);
            if (item.enabled) {
                sb.append(item.key);
                sb.append(";");
                enableds.add(item.key);
            }
        }
        // commit writes synchronously, so the preference is stored before the activity closes.
        getSharedPreferences("card", Context.MODE_PRIVATE).edit().putString("search_card_list", sb.toString()).commit();
        intent.putStringArrayListExtra("list", enableds);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
