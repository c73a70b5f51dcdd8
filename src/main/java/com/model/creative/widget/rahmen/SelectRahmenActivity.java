/*
 * Shows a grid of frame styles for a launcher photo widget and records the chosen one. start
 * launches it and keeps a weak launcher reference plus a drop flag in static fields. Tapping a
 * grid cell saves a new widget config holding the widget id and frame name, broadcasts to the
 * launcher package and closes. Closing without a tap can instead reopen the launcher's widget
 * list. Each grid cell carries its RahmenItem as the view tag, which the click listener reads
 * back.
 */
package com.model.creative.widget.rahmen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.R;
import com.umeng.analytics.MobclickAgent;

import constants.DefaultValues;
import widget.WidgetConfig;
import storage.FileCacheStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 选择相框页面
 */
public class SelectRahmenActivity extends Activity {

    private GridView gridView;

    private float density;
    private ArrayList<RahmenItem> items = new ArrayList<RahmenItem>();

    /**
     * Static because start fills it before the activity instance exists; weak so this activity
     * does not keep the launcher alive.
     */
    private static WeakReference<Launcher> launcherRef;

    /**
     * Set by start separately from the is_drop_widget extra, and read only in onDestroy.
     */
    private static boolean dropWidget;

    /**
     * Set on any grid tap, so onDestroy can tell a choice from leaving without one.
     */
    private boolean itemClicked = false;

    /**
     * Each call overwrites both statics, so only the most recent launcher and flag are remembered.
     */
    static public void start(Launcher launcher, int widgetId, boolean isDropWidget, boolean dropWidget) {
        Intent intent = new Intent(launcher, SelectRahmenActivity.class);
        int state = DefaultValues.DEFAULT;
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("is_drop_widget", isDropWidget);
        launcher.startActivity(intent);
        launcherRef = new WeakReference<Launcher>(launcher);
        SelectRahmenActivity.dropWidget = dropWidget;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without choosing a frame, when start was given dropWidget true, shows the
        // launcher's widgets view again. The reference is cleared in either case, so a later
        // onDestroy does nothing until start runs again.
        if (launcherRef != null && launcherRef.get() != null) {
            if (!itemClicked) {
                if (dropWidget) {
                    launcherRef.get().showWidgetsView(true);
                }
            }
            launcherRef.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_rahmen_view);

        // These names must match the strings that getFrameResIds in CropPhotoActivity checks, and
        // the icons are the same frame drawables it overlays.
        RahmenItem item = new RahmenItem();
        item.setName("Love");
        item.setIconRes(R.drawable.frame_01);
        item.setDefaultRatio();
        items.add(item);

        item = new RahmenItem();
        item.setName("Frame");
        item.setIconRes(R.drawable.frame_02_01);
        item.setDefaultRatio();
        items.add(item);

        gridView = (GridView) findViewById(R.id.frameGridView);
        density = getResources().getDisplayMetrics().density;
        gridView.setAdapter(new RahmenGridAdapter());
        gridView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClicked = true;
            // The tag is the RahmenItem that getView attached to this cell.
            RahmenItem rahmenItem = (RahmenItem) view.getTag();
            String name = rahmenItem.getName();
            int state = DefaultValues.DEFAULT;
            int widgetId = getIntent().getIntExtra("widget_id", 0);
            boolean dropWidget = getIntent().getBooleanExtra("is_drop_widget", false);
            FileCacheStore widgetStore = new FileCacheStore(SelectRahmenActivity.this);

            // A fresh config holding only id and name is saved; CropPhotoActivity loads the config
            // by this id and reads the name to choose its frame.
            WidgetConfig widgetConfig = new WidgetConfig();
            widgetConfig.setId(widgetId);
            widgetConfig.setName(name);
            widgetStore.save(widgetConfig);

            // 发一个消息给Launcher
            Intent intent = new Intent("com.model.creative..rahmen.ACTION_SELECT_RAHMEN_TO_PHOTO");
            // The widget id and the is_drop_widget extra pass to the launcher unchanged.
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("is_drop_widget", dropWidget);
            intent.setPackage("com.model.creative.launcher");
            sendBroadcast(intent);
            finish();
        }
    };

    public class RahmenItem {
        private String name;
        private int iconRes;
        private String ratio;

        public int getIconRes() {
            return iconRes;
        }

        public String getRatio() {
            return ratio;
        }

        public String getName() {
            return name;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        /**
         * Every item here gets the same 4X3 label, which getView shows under its icon.
         */
        public void setDefaultRatio() {
            ratio = "4X3";
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private final class RahmenGridAdapter extends BaseAdapter {

        RahmenGridAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Only new cells are inflated and sized; a recycled convertView keeps its params and
            // just gets new content.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(SelectRahmenActivity.this);
                view = inflater.inflate(R.layout.rahmen_item, parent, false);

                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                // The view keeps this same params object, so the height set after setLayoutParams
                // still applies: 100dp, e.g. 200 px at density 2.
                layoutParams.height = (int) (100 * density);
            }

            RahmenItem item = items.get(position);

            ((ImageView) view.findViewById(R.id.imageView)).setImageResource(item.getIconRes());
            ((TextView) view.findViewById(R.id.radio_view)).setText(item.getRatio());

            view.setTag(item);
            return view;
        }

    }

}
