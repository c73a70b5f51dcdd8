/*
 * Runs the launcher's search page. onCreate inflates the three card bindings once and keeps their
 * root views, so showCards only re-adds them in a new order. Installed apps loaded once back both
 * the result grid and the recent-apps grid, and both use ResultAdapter. Each edit of the query
 * goes through showResults, which swaps the card scroll for the result list while the text is not
 * blank. The static recentApps list is shared by every instance and thread and is locked on
 * itself; launchApp moves each app it opens to the front. Hot words and top sites are also
 * requested from a server on background threads.
 */
package com.example.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.HotWordInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import adapter.HotWordAdapter;
import adapter.TopSitesAdapter;
import app.share.TopSiteInfo;
import app.util2.ResultCallback;
import binding.HotWordBinding;
import binding.RecentAppsBinding;
import binding.SearchBinding;
import binding.TopSitesBinding;
import model.PickerAppInfo;
import search.SearchIndexHelper;

/**
 * The launcher's search page: typing lists the installed apps that match by name or by pinyin and
 * offers a web search; below the bar it shows the cards (recent apps, hot words, top sites) in the
 * order and with the visibility that CardManager saves.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Cards shown when the user never changed them, in their order.
     */
    static final String DEFAULT_CARDS = "recent;hot_word;hot_site;";
    /**
     * The request code onActivityResult matches to accept CardManager's new card list.
     */
    static final int REQUEST_CARD_MANAGER = 1001;
    /**
     * Hot words shown at a time; "Change" shows the next ones.
     */
    static final int HOT_WORDS_PER_PAGE = 6;
    /**
     * Cap on recentApps, enforced both by setRecentApps and by the trimming in launchApp.
     */
    static final int MAX_RECENT_APPS = 8;

    /**
     * Apps the launcher last opened, most recent first (Launcher.setRecentAppsToSearchPage sets
     * them through setRecentApps); the search page adds the apps it opens itself.
     */
    static final ArrayList<ComponentName> recentApps = new ArrayList<>();

    Context context;
    SearchBinding binding;
    HotWordBinding hotWordBinding;
    TopSitesBinding topSitesBinding;
    RecentAppsBinding recentAppsBinding;
    HotWordAdapter hotWordAdapter;
    TopSitesAdapter topSitesAdapter;
    ResultAdapter resultAdapter;
    ResultAdapter recentAdapter;
    /**
     * All hot words of the cache; hotWordItems are the ones the card shows now.
     */
    ArrayList<HotWordInfo> hotWords = new ArrayList<>();
    ArrayList<HotWordInfo> hotWordItems = new ArrayList<>();
    /**
     * Counts presses of the Change button; showHotWords reduces it modulo the page count, so it
     * never needs resetting.
     */
    int hotWordPage;
    ArrayList<TopSiteInfo> topSites = new ArrayList<>();
    /**
     * Card keys in display order, taken from readCardOrder or from CardManager's result; the same
     * list is what the manage button sends out.
     */
    ArrayList<String> cardOrder = new ArrayList<>();
    SearchIndexHelper indexHelper;
    ArrayList<PickerAppInfo> apps = new ArrayList<>();

    public static void startSearchActivity(Context context, boolean fromSidebar, boolean fromVoice) {
        Intent intent = new Intent(context, SearchActivity.class);
        // Kept for the caller's record; the page looks the same either way.
        intent.putExtra("extra_from_sidebar", fromSidebar);
        intent.putExtra("extra_from_voice", fromVoice);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launcher.setRecentAppsToSearchPage hands the recently opened apps over here.
     */
    public static void setRecentApps(List<ComponentName> apps) {
        // The list is static and is also read and changed by showRecentApps and launchApp, so
        // every access locks on the list itself.
        synchronized (recentApps) {
            recentApps.clear();
            // Keeps the incoming order, skips duplicates and stops at MAX_RECENT_APPS entries; for
            // example, [A, B, A, C] gives [A, B, C].
            for (int i = 0; i < apps.size() && recentApps.size() < MAX_RECENT_APPS; i++) {
                if (!recentApps.contains(apps.get(i))) {
                    recentApps.add(apps.get(i));
                }
            }
        }
    }

    /**
     * The "Search" button: a web search for the typed text.
     */
    public static void onApplyClick(SearchActivity activity) {
        // Blank text is ignored inside startWebSearch, so the button does nothing without a query.
        activity.startWebSearch(activity.binding.searchEdit.getText().toString());
    }

    /**
     * "Manage cards": CardManager gets the shown cards in their order and gives back the new list.
     */
    public static void onButtonClick(SearchActivity activity) {
        Intent intent = new Intent(activity, CardManager.class);
        // The current order goes out under "list", the same key onActivityResult reads the result
        // from.
        intent.putStringArrayListExtra("list", new ArrayList<>(activity.cardOrder));
        activity.startActivityForResult(intent, REQUEST_CARD_MANAGER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = DataBindingUtil.setContentView(this, R.layout.search);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with attachToRoot false, so showCards alone decides whether and where each card
        // enters cardContainer.
        hotWordBinding = DataBindingUtil.inflate(inflater, R.layout.hot_word, binding.cardContainer, false);
        topSitesBinding = DataBindingUtil.inflate(inflater, R.layout.top_sites, binding.cardContainer, false);
        recentAppsBinding = DataBindingUtil.inflate(inflater, R.layout.recent_apps, binding.cardContainer, false);

        // apps must be loaded before the index is built and before showRecentApps, which matches
        // component names against this list.
        apps = SearchIndexHelper.loadApps(this);
        indexHelper = new SearchIndexHelper(apps);

        resultAdapter = new ResultAdapter(true);
        // Four columns for app cells; getSpanSize gives the web-search row all four spans, so it
        // sits alone on the last row.
        final GridLayoutManager resultLayout = new GridLayoutManager(this, 4);
        resultLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return resultAdapter.getItemViewType(position) == ResultAdapter.TYPE_WEB ? 4 : 1;
            }
        });
        binding.resultList.setLayoutManager(resultLayout);
        binding.resultList.setAdapter(resultAdapter);

        // Recent apps reuse ResultAdapter with the web row off, so getItemCount never adds a row
        // there.
        recentAdapter = new ResultAdapter(false);
        recentAppsBinding.recentAppsList.setLayoutManager(new GridLayoutManager(this, 4));
        recentAppsBinding.recentAppsList.setAdapter(recentAdapter);

        hotWordAdapter = new HotWordAdapter(this, new HotWordClickListener(this));
        hotWordBinding.hotWordList.setLayoutManager(new GridLayoutManager(this, 2));
        hotWordBinding.hotWordList.setAdapter(hotWordAdapter);
        hotWordBinding.hotWordRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances the page first; the refresh is posted to the view's queue and runs
                // after this click returns.
                hotWordPage++;
                v.post(new ActivityRefreshTask(SearchActivity.this));
            }
        });

        topSitesAdapter = new TopSitesAdapter(this, new TopSiteClickListener(this));
        topSitesBinding.topSitesList.setLayoutManager(new GridLayoutManager(this, 5));
        topSitesBinding.topSitesList.setAdapter(topSitesAdapter);

        binding.searchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the results and shows the
                // cards again.
                binding.searchEdit.setText("");
            }
        });
        binding.searchGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApplyClick(SearchActivity.this);
            }
        });
        binding.cardManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(SearchActivity.this);
            }
        });
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including programmatic ones, so the results follow the text
                // as it is typed.
                showResults(s.toString());
            }
        });
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Search action is consumed; returning false for other actions
                // leaves them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onApplyClick(SearchActivity.this);
                    return true;
                }
                return false;
            }
        });

        // The order must be read before showCards, which lays out cardOrder.
        cardOrder = readCardOrder();
        showCards();
        showRecentApps();

        // The caches show at once; each reply of the server replaces its cache and shows again.
        HotWordCallback hotWordCallback = new HotWordCallback(this, getApplicationContext());
        TopSitesCallback topSitesCallback = new TopSitesCallback(this);
        // onCreate runs on the UI thread, so runOnUiThread executes both tasks immediately rather
        // than queuing them.
        runOnUiThread(new HotWordLoadTask(hotWordCallback));
        runOnUiThread(new TopSitesLoadTask(topSitesCallback));
        // Both paths are appended to the one base from getServerUrl, and each request runs on its
        // own thread.
        String server = getServerUrl(this);
        fetchText(server + "/hotwords", hotWordCallback);
        fetchText(server + "/topsites", topSitesCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled CardManager, or a result without data, leaves the current cards unchanged.
        if (requestCode == REQUEST_CARD_MANAGER && resultCode == RESULT_OK && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("list");
            // A result without the list likewise keeps the old order.
            if (list != null) {
                cardOrder = list;
                showCards();
            }
        }
    }

    /**
     * The server of the hot words and top sites: the preference "pref_search_server" when set,
     * else the built-in address.
     */
    static String getServerUrl(Context context) {
        // The null default plus TextUtils.isEmpty treat an unset and an empty preference alike:
        // both fall back to R.string.search_server_url.
        String server = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_search_server", null);
        return TextUtils.isEmpty(server) ? context.getString(R.string.search_server_url) : server;
    }

    /**
     * Reads the address on a background thread and hands the text to the callback; a failed
     * request hands it null, so the callback keeps its cache.
     */
    static void fetchText(final String address, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                HttpURLConnection connection = null;
                try {
                    // Connect and read each have a ten-second limit, so a stalled server ends in
                    // an exception and a null result instead of a thread that waits indefinitely.
                    connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Any status other than 200 leaves result null, just like an exception does.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        // Copies the body in 4 KB chunks until read returns -1 at the end of the
                        // stream.
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        in.close();
                        // The body is decoded as UTF-8 whatever charset the server declares.
                        result = out.toString("UTF-8");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Disconnecting in finally releases the connection after success and failure
                    // alike.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Called on the fetch thread, not the UI thread, so the callback has to move to
                // the UI thread before touching any views.
                callback.back(result);
            }
        }, "search-fetch").start();
    }

    /**
     * The saved card list of CardManager ("card"/"search_card_list", keys ending in ";").
     */
    ArrayList<String> readCardOrder() {
        // For example, "hot_word;recent;" gives [hot_word, recent]; empty pieces from a doubled
        // ";" are dropped by the check below.
        String saved = getSharedPreferences("card", Context.MODE_PRIVATE).getString("search_card_list", DEFAULT_CARDS);
        ArrayList<String> order = new ArrayList<>();
        for (String key : saved.split(";")) {
            if (!TextUtils.isEmpty(key)) {
                order.add(key);
            }
        }
        return order;
    }

    /**
     * Puts the enabled cards into the card column in the saved order; the others are left out.
     */
    void showCards() {
        // Removing all cards first lets the same card views be re-added in a new order; adding a
        // view that still has a parent throws.
        binding.cardContainer.removeAllViews();
        for (String key : cardOrder) {
            View card = null;
            if ("recent".equals(key)) {
                card = recentAppsBinding.getRoot();
            } else if ("hot_word".equals(key)) {
                card = hotWordBinding.getRoot();
            } else if ("hot_site".equals(key)) {
                card = topSitesBinding.getRoot();
            }
            // Unknown keys leave card null and are skipped.
            if (card != null) {
                binding.cardContainer.addView(card);
            }
        }
    }

    /**
     * Shows the next HOT_WORDS_PER_PAGE words of the cache, starting over after the last.
     */
    void showHotWords() {
        hotWordItems = new ArrayList<>();
        // An empty cache leaves an empty list, which still clears the adapter below.
        if (hotWords != null && hotWords.size() > 0) {
            // Ceiling division: 13 words give (13 + 5) / 6 = 3 pages.
            int pages = (hotWords.size() + HOT_WORDS_PER_PAGE - 1) / HOT_WORDS_PER_PAGE;
            // With 13 words and hotWordPage 4, 4 % 3 = 1, so words 6 to 11 show; on page 2 only
            // word 12 shows.
            int start = (hotWordPage % pages) * HOT_WORDS_PER_PAGE;
            for (int i = start; i < hotWords.size() && i < start + HOT_WORDS_PER_PAGE; i++) {
                hotWordItems.add(hotWords.get(i));
            }
        }
        hotWordAdapter.setData(hotWordItems);
        hotWordAdapter.notifyDataSetChanged();
    }

    void showRecentApps() {
        ArrayList<PickerAppInfo> list = new ArrayList<>();
        // The result follows the order of recentApps, and component names with no match in apps
        // are left out.
        synchronized (recentApps) {
            for (ComponentName cn : recentApps) {
                for (PickerAppInfo app : apps) {
                    if (cn.equals(app.componentName)) {
                        list.add(app);
                        break;
                    }
                }
            }
        }
        recentAdapter.setData(list, null);
        // The card hides when no recent app resolves to an installed one.
        recentAppsBinding.recentAppsCard.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The matching apps and a web search row replace the cards while there is text.
     */
    void showResults(String query) {
        // Whitespace-only text counts as empty: the results hide, the cards return, and the
        // adapter gets a null query so no web row remains.
        if (TextUtils.isEmpty(query.trim())) {
            binding.resultList.setVisibility(View.GONE);
            binding.cardScroll.setVisibility(View.VISIBLE);
            binding.searchClear.setVisibility(View.GONE);
            resultAdapter.setData(new ArrayList<PickerAppInfo>(), null);
            return;
        }
        binding.searchClear.setVisibility(View.VISIBLE);
        binding.cardScroll.setVisibility(View.GONE);
        binding.resultList.setVisibility(View.VISIBLE);
        // The adapter gets the trimmed query, so the web row and its search use it without
        // surrounding spaces; the index is given the untrimmed text.
        resultAdapter.setData(indexHelper.search(query), query.trim());
    }

    void startWebSearch(String query) {
        if (TextUtils.isEmpty(query.trim())) {
            return;
        }
        try {
            // ACTION_WEB_SEARCH with SearchManager.QUERY lets any installed handler run the
            // search; with no handler, the exception is only logged.
            startActivity(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, query.trim()));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    void launchApp(PickerAppInfo app) {
        // A failed launch returns before recording, so only apps that actually started are counted
        // and join the recents.
        try {
            startActivity(app.intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            return;
        }
        new com.model.creative.launcher.Stats(this).recordLaunch(app.intent, null);
        synchronized (recentApps) {
            // Removing and then inserting at 0 moves an app already in the list to the front
            // instead of duplicating it; the loop then trims the tail back to MAX_RECENT_APPS.
            recentApps.remove(app.componentName);
            recentApps.add(0, app.componentName);
            while (recentApps.size() > MAX_RECENT_APPS) {
                recentApps.remove(recentApps.size() - 1);
            }
        }
        showRecentApps();
    }

    /**
     * Apps as icon cells; with a query, a last row offers the web search for it.
     */
    final class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Positions below items.size() are app cells; the single position past them is the web
         * row.
         */
        static final int TYPE_APP = 0;
        static final int TYPE_WEB = 1;

        final boolean withWebRow;
        ArrayList<PickerAppInfo> items = new ArrayList<>();
        String query;

        ResultAdapter(boolean withWebRow) {
            this.withWebRow = withWebRow;
        }

        void setData(ArrayList<PickerAppInfo> items, String query) {
            this.items = items;
            this.query = query;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return position < items.size() ? TYPE_APP : TYPE_WEB;
        }

        @Override
        public int getItemCount() {
            // The web row counts only when enabled and the query is not empty; for example, 5
            // matches for "map" give 6 items.
            return items.size() + (withWebRow && !TextUtils.isEmpty(query) ? 1 : 0);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both layouts must contain R.id.label, and the app layout must also contain
            // R.id.icon, since onBindViewHolder looks them up.
            int layout = viewType == TYPE_APP ? R.layout.search_app_item : R.layout.search_web_item;
            // An empty anonymous holder is enough, because each bind finds its views by id.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView label = holder.itemView.findViewById(R.id.label);
            if (getItemViewType(position) == TYPE_WEB) {
                // The query is captured at bind time, so this row keeps searching for the text it
                // shows even after a later setData.
                final String q = query;
                label.setText(getString(R.string.search_web_for, q));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startWebSearch(q);
                    }
                });
                return;
            }
            final PickerAppInfo app = items.get(position);
            ImageView icon = holder.itemView.findViewById(R.id.icon);
            icon.setImageBitmap(app.icon);
            label.setText(app.label);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchApp(app);
                }
            });
        }
    }
}
