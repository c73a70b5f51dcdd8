/*
 * Splits the work across three handlers: filterHandler runs on the theme_filter worker thread and
 * receives message 6 after each reload; uiHandler on the main thread refreshes the grid and empty
 * view on message 7; handler on the main thread sets the window alpha on message 1 for the fade
 * around the popup. The theme lists and the four group choices are shared by these paths. The
 * receiver calls for a reload after a download label or an uninstall, and the popup's apply button
 * reads the chip groups through FilterApplyListener.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.FlowLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.model2.ThemeDataBean;

/**
 * The store's theme list with the tag filter: a grid of the config's themes, and a popup with the
 * four label groups of the label config (Style, Shape, Color, Life). Applying the popup keeps the
 * themes that carry every chosen tag; the matching runs on a worker thread (NewThemeTabHandler).
 */
public class NewThemeTabActivity extends AppCompatActivity {
    /**
     * Group i matches filter i, chip group i and the i-th entry in filterThemes, so the order must
     * stay the same everywhere.
     */
    static final String[] LABEL_GROUPS = {"Style", "Shape", "Color", "Life"};

    /**
     * Each holds its group's choice as a chip index in text form; an empty or null value means no
     * choice.
     */
    String filter1;
    String filter2;
    String filter3;
    String filter4;
    final ArrayList<String> selectedTags = new ArrayList<>();
    final ArrayList<ThemeDataBean> allThemes = new ArrayList<>();
    /**
     * The grid's backing list; it is redrawn only when uiHandler gets message 7.
     */
    final ArrayList<ThemeDataBean> filteredThemes = new ArrayList<>();
    BaseAdapter adapter;
    View emptyView;
    Handler filterHandler;
    Handler uiHandler;
    Handler handler;
    private HandlerThread filterThread;
    private NewThemeTabReceiver receiver;

    /**
     * The tags chosen in the four groups, in group order. A group's choice is the index of its chip
     * (FlowLayoutItemClickListener), which names an entry of that group in the label config; a group
     * without a choice adds none.
     */
    static ArrayList<String> filterThemes(NewThemeTabActivity activity, String firstChoice, String secondChoice, String thirdChoice, String fourthChoice) {
        ArrayList<String> tags = new ArrayList<>();
        JSONObject labels = readLabels();
        String[] filters = {firstChoice, secondChoice, thirdChoice, fourthChoice};
        for (int i = 0; i < filters.length; i++) {
            // Without a label config no group yields a tag.
            JSONArray values = labels == null ? null : labels.optJSONArray(LABEL_GROUPS[i]);
            if (!TextUtils.isEmpty(filters[i]) && values != null) {
                // The choice is a chip index: a Color choice of 2 with Color values Red, Blue,
                // Green adds Green. An index past the end gives an empty string, and text that is
                // not a number throws NumberFormatException.
                tags.add(values.optString(Integer.parseInt(filters[i])));
            }
        }
        return tags;
    }

    /** Reads the config's themes again (after a download or an uninstall) and filters them anew. */
    static void reloadThemes(NewThemeTabActivity activity) {
        // Cleared first so no themes from before the reload remain.
        activity.allThemes.clear();
        ThemeSearchMainActivity.loadThemes(activity.allThemes);
        // Matching is handed to the worker thread; obtain takes a message from the shared pool.
        Message message = Message.obtain();
        message.what = 6;
        activity.filterHandler.sendMessage(message);
    }

    /** The screen fades back in once the filter popup is gone. */
    static void onPopupDismiss(NewThemeTabActivity activity) {
        // The fade runs on its own thread; the window alpha itself is set on the main thread by
        // handler's message 1.
        new Thread(new ProgressAnimationRunnable(activity, false)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // obj must be a Float, or the cast throws.
                    lp.alpha = (Float) msg.obj;
                    getWindow().setAttributes(lp);
                }
            }
        };
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 7) {
                    adapter.notifyDataSetChanged();
                    // The empty text is shown exactly when the filtered list has nothing.
                    emptyView.setVisibility(filteredThemes.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        };
        filterThread = new HandlerThread("theme_filter");
        // The thread must be started before getLooper, which waits for its looper and returns null
        // if the thread never started.
        filterThread.start();
        filterHandler = new NewThemeTabHandler(this, filterThread.getLooper());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button filterButton = new Button(this);
        filterButton.setText(R.string.filter_title);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup(v);
            }
        });
        root.addView(filterButton);
        TextView empty = new TextView(this);
        empty.setText(R.string.store_no_theme);
        empty.setGravity(Gravity.CENTER);
        empty.setVisibility(View.GONE);
        emptyView = empty;
        root.addView(empty);
        GridView grid = new GridView(this);
        grid.setNumColumns(2);
        adapter = new ThemeAdapter(this, filteredThemes);
        grid.setAdapter(adapter);
        // Zero height with weight 1 lets the grid fill the height left below the button and the
        // empty text.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        receiver = new NewThemeTabReceiver(this);
        // The download action carries this app's package name, so it differs from one build's
        // package to another.
        IntentFilter filter = new IntentFilter(getPackageName() + ".action_theme_download_label");
        filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        androidx.core.content.ContextCompat.registerReceiver(this, receiver, filter,
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);

        // Themes load here on the main thread, so allThemes is already filled when it is checked
        // next.
        reloadThemes(this);
        // Without a stored config the store asks for storage before it fetches one.
        if (allThemes.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.themeview_storage_permission)
                    .setPositiveButton(android.R.string.ok, new NewThemeStorageClickListener(this))
                    .show();
        }
    }

    private void showFilterPopup(View anchor) {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        FlowLayout[] groups = new FlowLayout[LABEL_GROUPS.length];
        // The stored choices let chips reopen checked after the popup was closed.
        String[] current = {filter1, filter2, filter3, filter4};
        JSONObject labels = readLabels();
        for (int i = 0; i < groups.length; i++) {
            groups[i] = new FlowLayout(this);
            JSONArray values = labels == null ? null : labels.optJSONArray(LABEL_GROUPS[i]);
            for (int j = 0; values != null && j < values.length(); j++) {
                // A chip is checked when its index matches the group's stored choice: a stored 1
                // checks the group's second chip.
                addChip(groups[i], j, values.optString(j), String.valueOf(j).equals(current[i]));
            }
            content.addView(groups[i]);
        }
        Button apply = new Button(this);
        apply.setText(R.string.store_filter_apply);
        content.addView(apply);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);

        // Focusable, and with the background set below, a tap outside closes the popup and calls
        // the dismiss listener.
        PopupWindow popup = new PopupWindow(scroll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOnDismissListener(new PopupDismissListener(this));
        // The listener gets the four groups so it can read the chosen chips when Apply is tapped.
        apply.setOnClickListener(new FilterApplyListener(this, groups[0], groups[1], groups[2], groups[3], popup));
        // The fade-out starts as the popup opens; onPopupDismiss fades back in.
        new Thread(new ProgressAnimationRunnable(this, true)).start();
        popup.showAsDropDown(anchor);
    }

    /** The label config's "data" object, or null while there is none. */
    private static JSONObject readLabels() {
        try {
            String config = ThemeConfigService.readLabelConfig();
            // A missing config, a missing data object or a parse error all give null, which
            // callers treat as no label groups.
            return config == null ? null : new JSONObject(config).getJSONObject("data");
        } catch (Exception e) {
            return null;
        }
    }

    /** A tag chip; a tap makes it the group's choice, a second tap clears it. */
    private void addChip(FlowLayout group, int index, String text, boolean checked) {
        TextView chip = new TextView(this);
        chip.setText(text);
        // 8 dp in pixels: at density 2.0 the chip gets 16 px at the sides and 8 px at top and
        // bottom.
        int pad = (int) (getResources().getDisplayMetrics().density * 8);
        chip.setPadding(pad, pad / 2, pad, pad / 2);
        chip.setSelected(checked);
        chip.setTextColor(getResources().getColor(checked ? 2131099782 : 2131099762));
        chip.setOnClickListener(new FlowLayoutItemClickListener(group, index));
        group.addView(chip, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the looper drops any filter messages still waiting on the worker thread.
        unregisterReceiver(receiver);
        filterThread.quit();
    }
}
