/*
 * Shows a bottom sheet for editing the widgets stacked inside one flip widget, keyed by
 * flipWidgetId. Two parallel lists, appWidgetIds and customWidgetIds, hold one host id and one
 * kind value per slot, and each change to them is followed by FlipWidgetView.saveConfig so the
 * stored config matches. The widget model is cloned, or loaded through BackgroundExecutor and
 * handed back on the UI thread. It is then filtered to the flip widget's span before
 * bindWidgetData matches slots to WidgetItem rows and configFlipWidgetViews builds previews. New
 * slots come from selectListener, the system bind result, or frameReceiver broadcasts sent by the
 * style and frame pickers. Rows can be dragged to reorder or swiped away.
 */
package com.model.creative.widget.flip;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.activity.ComponentDialog;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatViewInflater;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.preference.R;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.widget.BaseWidget;

import app.util2.BackgroundExecutor;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.model.creative.launcher.EditModePagedView;
import com.model.creative.launcher.EditModeTabHost;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppWidgetHost;
import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.model.creative.launcher.LauncherKKWidgetHost;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.PendingAddItemInfo;
import com.model.creative.launcher.PendingAddKKWidgetInfo;
import com.model.creative.launcher.compat.AppWidgetManagerCompat;
import com.model.creative.launcher.databinding.FlipWidgetAddBinding;
import com.model.creative.launcher.databinding.FlipWidgetConfigItemBinding;
import com.model.creative.launcher.databinding.FlipWidgetConfigLayoutBinding;
import com.model.creative.launcher.databinding.FlipWidgetItemEditLayoutBinding;
import com.model.creative.launcher.mode.PackageItemInfo;
import com.model.creative.launcher.mode.WidgetItem;
import com.model.creative.launcher.mode.WidgetsModel;
import com.model.creative.launcher.widget.PendingAddWidgetInfo;
import com.model.creative.widget.freestyle.FreeStyleSelectStyleActivity;
import com.model.creative.widget.freestyle.util.FreeStylePrefs;
import com.model.creative.widget.rahmen.SelectRahmenActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import touch.ItemMoveListener;

import storage.FileCacheStore;

@Keep
public class FlipWidgetConfigBottomSheet extends BottomSheetDialogFragment {

    public static final String TAG = "FlipWidgetConfig";
    /**
     * Application context taken from the launcher in the full constructor; used to register and
     * unregister frameReceiver and to save the config.
     */
    private Context context;
    private Launcher launcher;

    private FlipWidgetConfigLayoutBinding binding;

    /**
     * Key under which the slot lists are loaded and saved; configFlipWidgetViews builds previews
     * only when it is positive.
     */
    private int flipWidgetId = 0;
    /**
     * Spans filter the widget model and are copied onto BaseWidget previews; the preview sizes
     * bound the add row and each preview, after margins and padding are taken off.
     */
    private final int spanX, spanY, widgetPreviewWidth, widgetPreviewHeight;
    /**
     * Kind value per slot, parallel to appWidgetIds: 0 or less means a regular app widget looked
     * up through AppWidgetManager, while a positive value is matched against the
     * launcherWidgetInfo ids of the launcher's own widgets.
     */
    private final ArrayList<Integer> customWidgetIds = new ArrayList<>();
    /**
     * Host id per slot; index i here, in customWidgetIds and in views always describes the same
     * slot, so all three must be added to, removed from and swapped together.
     */
    private final ArrayList<Integer> appWidgetIds = new ArrayList<>();
    /**
     * Preview view per slot as built by configFlipWidgetViews, with null where no view could be
     * made.
     */
    private final ArrayList<View> views = new ArrayList<>();
    /**
     * Index into the id lists for each entry of mWidgetItemList, filled by bindWidgetData.
     */
    private final ArrayList<Integer> itemIdIndex = new ArrayList<>();

    /**
     * Rows shown by the adapter, one per slot that matched a model item; the adapter adds one
     * trailing add row after them.
     */
    private final ArrayList<WidgetItem> mWidgetItemList = new ArrayList<>();
    private final HashMap<WidgetItem, PackageItemInfo> mWidgetItemPackItemMap = new HashMap<>();
    private final WidgetListAdapter flipWidgetAdapter = new WidgetListAdapter();
    private LayoutInflater mLayoutInflater;
    private EditModePagedView mEditModePagedView;
    private EditModeTabHost mEditModeTabHost;
    /**
     * Host used to free ids when a bind is cancelled, a picker result does not match, or the sheet
     * is destroyed.
     */
    LauncherAppWidgetHost appWidgetHost;
    WidgetsModel widgetsModel;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    private BroadcastReceiver frameReceiver;
    /**
     * Id allocated before a style or frame picker starts, waiting for its broadcast; -10 means
     * nothing pending and is never freed, since deletes need a value above 0.
     */
    private int tempAppWidgetId = -10;
    /**
     * Id sent to the system bind screen, used by the result callback when the result carries no
     * data.
     */
    private int bindAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private OnBackPressedCallback widgetContainerBackCallback;
    /**
     * Row the list scrolls to after the first bind.
     */
    private int currentPage;
    public boolean hadChangeWidgetColor;

    /**
     * A model that is still empty is loaded on a background thread, and the list is configured
     * later on the UI thread; otherwise the model's clone is filtered and bound at once.
     */
    private void initWidgetModel() {
        LauncherModel model = launcher.getModel();
        if (model.getWidgetModel().isEmpty()) {
            BackgroundExecutor.execute(() -> loadWidgetModel(this, model));
        } else {
            widgetsModel = model.getWidgetModel().clone();
            configWidgetList();
        }
    }

    /**
     * Defaults used when the fragment is created without arguments: a 1 by 1 span and 200 by 200
     * previews, with the launcher looked up later in onCreate.
     */
    public FlipWidgetConfigBottomSheet() {
        spanX = 1;
        spanY = 1;
        widgetPreviewWidth = 200;
        widgetPreviewHeight = 200;
    }

    /**
     * Takes the launcher and the flip widget's geometry; the stored slots are read here, before
     * any view exists, so the lists are ready when the model arrives.
     */
    public FlipWidgetConfigBottomSheet(final Launcher launcher, final int flipWidgetId, final int spanX, final int spanY, final int widgetPreviewWidth, final int widgetPreviewHeight) {
        context = launcher.getApplicationContext();
        this.flipWidgetId = flipWidgetId;
        this.spanX = spanX;
        this.spanY = spanY;
        this.launcher = launcher;
        this.widgetPreviewWidth = widgetPreviewWidth;
        this.widgetPreviewHeight = widgetPreviewHeight;
        this.appWidgetHost = launcher.getAppWidgetHost();
        // Fills customWidgetIds and appWidgetIds in place from the config saved for flipWidgetId.
        FlipWidgetView.loadConfig(launcher, customWidgetIds, appWidgetIds, flipWidgetId);
        AppCompatViewInflater appCompatViewInflater = new AppCompatViewInflater();
        // Row inflater themed with AppCompat Light whose factory sends view creation through
        // AppCompatViewInflater, so row layouts get AppCompat widgets even inside the launcher.
        mLayoutInflater = (LayoutInflater) new ContextThemeWrapper(launcher, R.style.Theme_AppCompat_Light).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.setFactory2(new ViewInflaterFactory(appCompatViewInflater));
    }

    /**
     * Runs on the background thread started by initWidgetModel.
     */
    public static void loadWidgetModel(FlipWidgetConfigBottomSheet sheet, LauncherModel model) {
        sheet.loadWidgetModelInBackground(model);
    }

    /**
     * Called on the UI thread once background loading ends.
     */
    public static void onWidgetModelLoaded(FlipWidgetConfigBottomSheet sheet) {
        sheet.configWidgetList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the fragment is recreated with no arguments, launcher is empty and is taken from
        // the hosting context.
        if (launcher == null && getContext() != null) {
            launcher = Launcher.getLauncher(getContext());
        }
        // Result launchers must be registered before the fragment is started, so this happens in
        // onCreate.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult()
                , result -> {
                    int resultCode = result.getResultCode();
                    final Intent data = result.getData();
                    // Falls back to the id sent to the bind screen when no data came back.
                    int appWidgetId = bindAppWidgetId;
                    if (data != null) {
                        // A result without the extra gives -1, which the cancel branch does not
                        // free.
                        appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    }
                    // A confirmed bind adds the id as a regular app widget slot (kind 0), saves,
                    // and rebuilds the rows.
                    if (resultCode == Activity.RESULT_OK) {
                        appWidgetIds.add(appWidgetId);
                        customWidgetIds.add(0);
                        FlipWidgetView.saveConfig(context, customWidgetIds, appWidgetIds, flipWidgetId);
                        bindWidgetData();
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        // Only ids above INVALID_APPWIDGET_ID (0) are freed, so -1 from a missing
                        // extra is left alone.
                        if (appWidgetId > AppWidgetManager.INVALID_APPWIDGET_ID) {
                            appWidgetHost.deleteAppWidgetId(appWidgetId);
                        }
                    }
                });
        // Accepts a picker's result only when its id equals tempAppWidgetId; a mismatch frees the
        // pending id instead. For example, with tempAppWidgetId 42, a frame broadcast carrying
        // widget_id 42 appends slot (42, 8087), while one carrying 17 frees 42.
        frameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The frame action carries its id in "widget_id" and gives kind 8087; the other
                // registered action carries EXTRA_APPWIDGET_ID and gives kind 8091.
                final boolean freeToPhoto = TextUtils.equals(intent.getAction(), "com.model.creative..rahmen.ACTION_SELECT_RAHMEN_TO_PHOTO");
                if (freeToPhoto) {
                    int appWidget = intent.getIntExtra("widget_id", -1);
                    if (appWidget != tempAppWidgetId) {
                        if (tempAppWidgetId > 0) {
                            appWidgetHost.deleteAppWidgetId(tempAppWidgetId);
                        }
                    } else {
                        appWidgetIds.add(tempAppWidgetId);
                        customWidgetIds.add(8087);
                        FlipWidgetView.saveConfig(context, customWidgetIds, appWidgetIds, flipWidgetId);
                        bindWidgetData();
                    }
                } else {
                    int appWidget = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    if (appWidget != tempAppWidgetId) {
                        if (tempAppWidgetId > 0) {
                            appWidgetHost.deleteAppWidgetId(tempAppWidgetId);
                        }
                    } else {
                        appWidgetIds.add(tempAppWidgetId);
                        customWidgetIds.add(8091);
                        FlipWidgetView.saveConfig(context, customWidgetIds, appWidgetIds, flipWidgetId);
                        bindWidgetData();
                    }

                }
                // Cleared after every broadcast, so onDestroy never frees an id that is now stored
                // in the lists.
                tempAppWidgetId = -10;
            }
        };
        // One receiver object is registered for both actions, not exported; onDestroy unregisters
        // it, which removes both filters.
        try {
            ContextCompat.registerReceiver(context, frameReceiver, new IntentFilter("com.model.creative..rahmen.ACTION_SELECT_RAHMEN_TO_PHOTO"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(context, frameReceiver, new IntentFilter("com.model.creative..kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the launcher's inflater rather than the one passed in.
        binding = FlipWidgetConfigLayoutBinding.inflate(LayoutInflater.from(launcher), container);
        binding.flipWidgetContainer.setFlipWidgetSelect(selectListener);
        binding.widgetRv.setAdapter(flipWidgetAdapter);
        binding.widgetRv.setLongPressDragEnabled();
        binding.widgetRv.setTouchDragDirect();
        binding.widgetRv.setItemAnimator(new DefaultItemAnimator());
        binding.widgetRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        binding.widgetRv.setOnItemMovementListener(new ItemMovementCallback());
        // Drag reordering ignores the add row (view type 1). Row positions are mapped through
        // itemIdIndex so the slot lists swap the matching slots: with itemIdIndex [0, 2], moving
        // row 0 onto row 1 swaps slots 0 and 2. itemIdIndex itself is left as is, so it stays
        // ascending.
        binding.widgetRv.setOnItemMoveListener(new ItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder sourceViewHolder, RecyclerView.ViewHolder targetViewHolder) {
                if (sourceViewHolder.getItemViewType() != 1 && targetViewHolder.getItemViewType() != 1) {
                    final int source = sourceViewHolder.getBindingAdapterPosition();
                    final int target = targetViewHolder.getBindingAdapterPosition();
                    if (source < mWidgetItemList.size() && target < mWidgetItemList.size()) {
                        final int sourceIndex = itemIdIndex.get(source);
                        final int targetIndex = itemIdIndex.get(target);
                        Collections.swap(mWidgetItemList, source, target);
                        Collections.swap(appWidgetIds, sourceIndex, targetIndex);
                        Collections.swap(customWidgetIds, sourceIndex, targetIndex);
                        Collections.swap(views, sourceIndex, targetIndex);
                    }
                    // The adapter is notified and the config saved even when a position fell
                    // outside the rows.
                    flipWidgetAdapter.notifyItemMoved(source, target);
                    FlipWidgetView.saveConfig(context, customWidgetIds, appWidgetIds, flipWidgetId);
                    return true;
                }
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
                final int position = viewHolder.getBindingAdapterPosition();
                // A swipe removes the row and its slot.
                removeWidget(position);
            }
        });
        // Must follow inflation, because configWidgetList reads binding, possibly at once.
        initWidgetModel();
        return binding.getRoot();
    }

    /**
     * Rebuilds the item list from the id lists. An id whose provider is gone or not found in the
     * model is skipped, so mWidgetItemList can be shorter than appWidgetIds; itemIdIndex maps
     * each row to its index in the id lists.
     */
    private void bindWidgetData() {
        mWidgetItemList.clear();
        mWidgetItemPackItemMap.clear();
        itemIdIndex.clear();
        // Only packages left in the span-filtered model can match, so slots whose widget does not
        // fit the span get no row.
        final Set<PackageItemInfo> data = widgetsModel.mWidgetsList.keySet();
        widgetLoop:
        for (int i = 0; i < appWidgetIds.size(); i++) {
            int appWidgetId = appWidgetIds.get(i);
            int kkWidgetId = customWidgetIds.get(i);
            PackageItemInfo packageItemInfo;
            WidgetItem widgetItemInfo = null;
            // Kind 0 or less: the provider bound to appWidgetId is matched by component against
            // the model items of its package.
            if (kkWidgetId <= 0) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(launcher);
                AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
                // An id no longer bound to any provider gets no row, but its slot stays in the
                // lists.
                if (appWidgetProviderInfo == null) {
                    continue;
                }
                for (PackageItemInfo info : data) {
                    if (TextUtils.equals(info.packageName, appWidgetProviderInfo.provider.getPackageName())) {
                        packageItemInfo = info;
                        ArrayList<WidgetItem> widgetItems = widgetsModel.mWidgetsList.get(info);
                        // Once the package is found the slot ends there, whether or not one of its
                        // items matched.
                        if (widgetItems == null) continue widgetLoop;
                        for (WidgetItem item : widgetItems) {
                            AppWidgetProviderInfo widgetProviderInfo = item.widgetInfo;
                            if (widgetProviderInfo != null
                                    && appWidgetProviderInfo.provider.equals(widgetProviderInfo.provider)) {
                                widgetItemInfo = item;
                                mWidgetItemList.add(widgetItemInfo);
                                itemIdIndex.add(i);
                                mWidgetItemPackItemMap.put(widgetItemInfo, packageItemInfo);
                                continue widgetLoop;
                            }
                        }
                        continue widgetLoop;
                    }
                }
            } else {
                // The launcher's own widgets are listed under its package, and a slot matches the
                // item whose launcherWidgetInfo.appWidgetId equals the kind value.
                for (PackageItemInfo info : data) {
                    if (TextUtils.equals("com.model.creative.launcher", info.packageName)) {
                        packageItemInfo = info;
                        ArrayList<WidgetItem> widgetItems = widgetsModel.mWidgetsList.get(info);
                        if (widgetItems == null) continue widgetLoop;
                        for (WidgetItem item : widgetItems) {
                            LauncherAppWidgetInfo widgetProviderInfo = item.launcherWidgetInfo;
                            if (widgetProviderInfo != null
                                    && kkWidgetId == widgetProviderInfo.appWidgetId) {
                                widgetItemInfo = item;
                                mWidgetItemList.add(widgetItemInfo);
                                itemIdIndex.add(i);
                                mWidgetItemPackItemMap.put(widgetItemInfo, packageItemInfo);
                                continue widgetLoop;
                            }

                        }
                        continue widgetLoop;
                    }
                }
            }
        }
        // Previews are rebuilt for every slot, including unmatched ones, so views stays indexed by
        // slot.
        configFlipWidgetViews();
        flipWidgetAdapter.notifyDataSetChanged();
    }

    private void configWidgetList() {
        // Runs on the UI thread on both paths from initWidgetModel.
        binding.widgetCfgProgress.setVisibility(View.GONE);
        // Narrows the model to widgets fitting spanX by spanY before matching.
        widgetsModel.filterSpanXY(spanX, spanY);
        try {
            bindWidgetData();
            ((LinearLayoutManager) binding.widgetRv.getLayoutManager()).scrollToPositionWithOffset(currentPage, 0);
        } catch (Exception ignored) {
        }
    }

    private void loadWidgetModelInBackground(LauncherModel model) {
        // updateAndClone runs here, off the UI thread; the result is posted back because
        // configWidgetList touches views.
        widgetsModel = model.getWidgetModel().updateAndClone(launcher);
        launcher.runOnUiThread(() -> onWidgetModelLoaded(this));
    }

    /**
     * Removes row position and its slot. itemIdIndex is ascending, so every later row points past
     * the removed slot and drops by one: with [0, 2, 3], removing row 1 removes slot 2 and leaves
     * [0, 2]. Out-of-range positions do nothing.
     */
    final void removeWidget(final int position) {
        if (position >= 0 && position < itemIdIndex.size()) {
            final int index = itemIdIndex.get(position);
            final int id = appWidgetIds.get(index);
            mWidgetItemList.remove(position);
            itemIdIndex.remove(position);
            for (int i = position; i < itemIdIndex.size(); i++) {
                itemIdIndex.set(i, itemIdIndex.get(i) - 1);
            }
            appWidgetIds.remove(index);
            int kkWidgetId = customWidgetIds.remove(index);
            views.remove(index);
            flipWidgetAdapter.notifyItemRemoved(position);
            // Positive ids are freed from the host; kind 8091 also clears the FreeStylePrefs for
            // that id and kind 8087 deletes its FileCacheStore entry, before the shorter lists are
            // saved.
            if (id > 0) {
                launcher.getAppWidgetHost().deleteAppWidgetId(id);
                if (kkWidgetId == 8091) {
                    FreeStylePrefs.clearPrefs(id, launcher);
                } else if (kkWidgetId == 8087) {
                    new FileCacheStore(launcher).deleteEntry(id, launcher);
                }
            }
            FlipWidgetView.saveConfig(launcher, customWidgetIds, appWidgetIds, flipWidgetId);
        }
    }

    final void showEditWidgetTabContainer() {

    }

    /**
     * Shows the widget picker over the sheet with a back callback that hides the picker and
     * removes itself, so the next back press reaches the dialog again.
     */
    final void showWidgetContainer(@NonNull WidgetsModel widgetsModel) {
        binding.flipWidgetContainer.addWidgets(widgetsModel);
        binding.flipWidgetContainer.setVisibility(View.VISIBLE);
        binding.flipWidgetContainer.getContentView().setVisibility(View.VISIBLE);
        widgetContainerBackCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                binding.flipWidgetContainer.setVisibility(View.GONE);
                remove();
            }
        };
        ((ComponentDialog) getDialog()).getOnBackPressedDispatcher().addCallback(widgetContainerBackCallback);
    }

    /**
     * Only takes effect when called before the list is first bound, since configWidgetList reads
     * it then.
     */
    public void setCurrentPage(final int currentPage) {
        this.currentPage = currentPage;
    }

    private void showWidgetEditConfigPopup(View view, final View container, final int position) {
        final Context wrapper = new ThemedContextWrapper(launcher);
        FlipWidgetItemEditLayoutBinding binding = FlipWidgetItemEditLayoutBinding.inflate(mLayoutInflater, launcher.getDragLayer());
        View root = binding.getRoot();
        ViewGroup.LayoutParams param = root.getLayoutParams();
        if (param == null) {
            param = new ViewGroup.LayoutParams(900, 144);
        }
        param.width = 900;
        param.height = 144;
        // Focusable and touchable outside, so a tap outside the 900 by 144 window closes it.
        final PopupWindow popupWindow = new PopupWindow(root, param.width, param.height);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view, 0, 0);
        ArrayList<View> children = new ArrayList<>();
        children.add(binding.widgetConfigColorItem1);
        children.add(binding.widgetConfigColorItem2);
        children.add(binding.widgetConfigColorItem3);
        children.add(binding.widgetConfigColorItem4);
        children.add(binding.widgetConfigColorItem5);
        children.add(binding.widgetConfigColorItem6);
        children.add(binding.widgetConfigColorItem7);

    }

    /**
     * Builds one view per id pair. A null entry is kept where no view was made, so positions in
     * views match the id lists.
     */
    public synchronized void configFlipWidgetViews() {
        views.clear();
        // With no positive flipWidgetId, views stays empty and rows are bound without a preview.
        if (flipWidgetId > 0) {
            LauncherKKWidgetHost kkWidgetHost = launcher.getKKWidgetHost();
            AppWidgetHost host = launcher.getAppWidgetHost();
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(launcher);
            for (int i = 0; i < appWidgetIds.size(); i++) {
                int appWidgetId = appWidgetIds.get(i);
                int kkWidgetId = customWidgetIds.get(i);
                FrameLayout widgetView = null;
                // Positive kinds come from the launcher's own host and get the flip widget's span;
                // others need a provider still bound to the id.
                if (kkWidgetId > 0) {
                    widgetView = kkWidgetHost.createView(this.getContext(), kkWidgetId, null, appWidgetId);
                    if (widgetView instanceof BaseWidget) {
                        ((BaseWidget) widgetView).cellVSpan = spanY;
                        ((BaseWidget) widgetView).cellHSpan = spanX;
                    }
                } else {
                    AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
                    if (appWidgetProviderInfo != null) {
                        widgetView = host.createView(launcher, appWidgetId, appWidgetProviderInfo);
                    }
                }
                android.support.v4.media.DateHelper.logLayout(widgetView);
                views.add(widgetView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees a picker id whose broadcast never arrived.
        if (tempAppWidgetId > AppWidgetManager.INVALID_APPWIDGET_ID && appWidgetHost != null) {
            appWidgetHost.deleteAppWidgetId(tempAppWidgetId);
        }
        try {
            context.unregisterReceiver(frameReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Handles a pick from the widget picker. Kind -1000 opens the picker itself; kinds 8091 and
     * 8087 allocate an id, keep it in tempAppWidgetId and start the style or frame picker, leaving
     * the slot to frameReceiver. Other launcher widgets get a fresh host id at once, and regular
     * app widgets are bound directly or through the system bind screen.
     */
    private final WidgetSelectListener selectListener = new WidgetSelectListener() {

        @Override
        public void onItemSelected(PendingAddItemInfo info) {
            // The picker is closed below, so its back callback is dropped first.
            if (widgetContainerBackCallback != null) {
                widgetContainerBackCallback.remove();
            }
            boolean needAllocatedId = false;
            int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
            int kkWidgetId = 0;
            AppWidgetHost appWidgetHost = launcher.getAppWidgetHost();
            if (info instanceof PendingAddKKWidgetInfo) {
                PendingAddKKWidgetInfo kkinfo = (PendingAddKKWidgetInfo) info;
                final int widget_id = kkinfo.info.appWidgetId;
                kkWidgetId = widget_id;
                needAllocatedId = true;
                if (widget_id == -1000) {
                    showWidgetContainer(widgetsModel);
                    binding.widgetEditPanelContainer.setVisibility(View.GONE);
                    return;
                } else if (widget_id == 8091) {
                    appWidgetId = appWidgetHost.allocateAppWidgetId();
                    tempAppWidgetId = appWidgetId;
                    FreeStyleSelectStyleActivity.startForDrop(launcher, tempAppWidgetId);
                    binding.widgetEditPanelContainer.setVisibility(View.GONE);
                    binding.flipWidgetContainer.setVisibility(View.GONE);
                    return;
                } else if (widget_id == 8087) {
                    appWidgetId = appWidgetHost.allocateAppWidgetId();
                    tempAppWidgetId = appWidgetId;
                    SelectRahmenActivity.start(launcher, tempAppWidgetId, false, false);
                    binding.widgetEditPanelContainer.setVisibility(View.GONE);
                    binding.flipWidgetContainer.setVisibility(View.GONE);
                    return;
                } else {
                    appWidgetId = appWidgetHost.allocateAppWidgetId();
                }
            } else if (info instanceof PendingAddWidgetInfo) {
                PendingAddWidgetInfo addWidgetInfo = (PendingAddWidgetInfo) info;
                needAllocatedId = true;
                // Item type 5 with widgetInfo is routed by widgetInfo.appWidgetId like a launcher
                // widget; temp_id is allocated first and becomes either the picker's pending id or
                // the new slot's host id.
                if (addWidgetInfo.itemType == 5 && addWidgetInfo.widgetInfo != null) {
                    appWidgetId = addWidgetInfo.widgetInfo.appWidgetId;
                    final int temp_id = appWidgetHost.allocateAppWidgetId();
                    if (appWidgetId == 8091) {
                        appWidgetId = temp_id;
                        tempAppWidgetId = appWidgetId;
                        FreeStyleSelectStyleActivity.startForDrop(launcher, tempAppWidgetId);
                        binding.widgetEditPanelContainer.setVisibility(View.GONE);
                        binding.flipWidgetContainer.setVisibility(View.GONE);
                        return;
                    } else if (appWidgetId == 8087) {
                        appWidgetId = temp_id;
                        tempAppWidgetId = appWidgetId;
                        SelectRahmenActivity.start(launcher, tempAppWidgetId, false, false);
                        binding.widgetEditPanelContainer.setVisibility(View.GONE);
                        binding.flipWidgetContainer.setVisibility(View.GONE);
                        return;
                    }
                    kkWidgetId = appWidgetId;
                    appWidgetId = temp_id;
                } else {
                    appWidgetId = appWidgetHost.allocateAppWidgetId();
                    AppWidgetManagerCompat mgr = AppWidgetManagerCompat.getInstance(launcher);
                    // If binding needs the user's consent, the system bind screen is launched and
                    // the slot is added by the result callback, not here.
                    final boolean isAllowed = mgr.bindAppWidgetIdIfAllowed(appWidgetId, addWidgetInfo.info, null);
                    if (!isAllowed) {
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, addWidgetInfo.componentName);
                        bindAppWidgetId = appWidgetId;
                        activityResultLauncher.launch(intent);
                        needAllocatedId = false;
                    }
                }
            }
            // Pick types other than the two handled above add nothing, but the rows are still
            // rebuilt.
            if (needAllocatedId) {
                appWidgetIds.add(appWidgetId);
                customWidgetIds.add(kkWidgetId);
                FlipWidgetView.saveConfig(launcher, customWidgetIds, appWidgetIds, flipWidgetId);
            }
            binding.flipWidgetContainer.setVisibility(View.GONE);
            binding.widgetEditPanelContainer.setVisibility(View.GONE);
            bindWidgetData();

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Gives the area around the sheet a translucent background in place of the material
        // default.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View bgView = window.findViewById(com.google.android.material.R.id.touch_outside);
                if (bgView != null) {
                    bgView.setBackgroundDrawable(getResources().getDrawable(com.model.creative.launcher.R.drawable.bg_translucent_loader_common));
                }
            }

        }
    }

    /**
     * Shows one row per mWidgetItemList entry plus a trailing add row; getItemCount is size + 1,
     * and the last position gets VIEW_TYPE_ADD (1), the type the move and swipe callbacks check.
     */
    final class WidgetListAdapter extends RecyclerView.Adapter<WidgetViewHolder> {
        final FlipWidgetConfigBottomSheet owner = FlipWidgetConfigBottomSheet.this;

        private RecyclerView recyclerView;

        private static final int VIEW_TYPE_WIDGET = 0;
        private static final int VIEW_TYPE_ADD = 1;

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            this.recyclerView = recyclerView;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == mWidgetItemList.size()) {
                return VIEW_TYPE_ADD;
            }
            return VIEW_TYPE_WIDGET;
        }

        @NonNull
        @Override
        public WidgetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            WidgetViewHolder holder;
            if (viewType == VIEW_TYPE_WIDGET) {
                FlipWidgetConfigItemBinding binding = FlipWidgetConfigItemBinding.inflate(mLayoutInflater, parent);
                try {
                    // If the vector icon cannot be loaded, the delete button keeps its layout
                    // default.
                    final Drawable deleteDrawable = VectorDrawableCompat.create(mLayoutInflater.getContext().getResources(), com.model.creative.launcher.R.drawable.ic_widget_item_delete, null);
                    binding.widgetDelete.setImageDrawable(deleteDrawable);
                } catch (Exception e) {

                }
                holder = new WidgetViewHolder(binding, binding.getRoot());
            } else {
                FlipWidgetAddBinding binding = FlipWidgetAddBinding.inflate(mLayoutInflater, parent);
                holder = new AddViewHolder(binding);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull WidgetViewHolder holder, int position) {
            // Sizes the add row to the preview size: width minus the item's side margins and the
            // list's side padding, height minus top and bottom margins. Example: width 200,
            // margins 8 and 8, padding 4 and 4 gives 176.
            if (position >= mWidgetItemList.size()) {
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                ViewGroup.LayoutParams layoutParams = addViewHolder.binding2.bg.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                if (itemParams == null) {
                    itemParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.width = widgetPreviewWidth - itemParams.leftMargin - itemParams.rightMargin
                        - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
                layoutParams.height = widgetPreviewHeight - itemParams.topMargin - itemParams.bottomMargin;
                addViewHolder.binding2.bg.setLayoutParams(layoutParams);
                addViewHolder.binding2.bg.setOnClickListener(new ContainerClickListener(this));
            } else {
                WidgetItem item = mWidgetItemList.get(position);
                ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                if (itemParams == null) {
                    itemParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                holder.itemView.setLayoutParams(itemParams);
                holder.binding.widgetTitle.setText(item.label);
                holder.binding.widgetDelete.setOnClickListener(new RemoveWidgetClickListener(this, holder));
                holder.binding.widgetDelete.setOnLongClickListener(new ConsumeLongClickListener());
                holder.binding.widgetPreview.removeAllViews();
                holder.binding.widgetEdit.setVisibility(View.GONE);
                // Previews are stored by slot, so the row position is mapped through itemIdIndex
                // first.
                final int viewIndex = itemIdIndex.get(position);
                if (views.size() > viewIndex && views.get(viewIndex) != null) {
                    View view = views.get(viewIndex);
                    // A view has only one parent, so it is detached from any row that showed it
                    // before.
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Size and centering are set only on a view with no params yet, so a reused
                    // view keeps what it was given first.
                    if (params == null) {
                        params = new FrameLayout.LayoutParams(widgetPreviewWidth - itemParams.leftMargin - itemParams.rightMargin
                                - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight(),
                                widgetPreviewHeight - itemParams.topMargin - itemParams.bottomMargin
                                        - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom());
                        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
                        view.setLayoutParams(params);
                    }
                    holder.binding.widgetPreview.addView(view);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mWidgetItemList.size() + 1;
        }
    }

    /**
     * binding is null for holders built with the one-argument constructor, as AddViewHolder is;
     * those rows use binding2.
     */
    static class WidgetViewHolder extends RecyclerView.ViewHolder {

        private FlipWidgetConfigItemBinding binding;

        public WidgetViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public WidgetViewHolder(FlipWidgetConfigItemBinding widgetConfigItem, View widgetItem) {
            super(widgetItem);
            this.binding = widgetConfigItem;
        }
    }

    private static final class AddViewHolder extends WidgetViewHolder {

        private FlipWidgetAddBinding binding2;

        public AddViewHolder(FlipWidgetAddBinding binding) {
            super(binding.getRoot());
            this.binding2 = binding;
        }
    }

    public interface WidgetSelectListener {
        void onItemSelected(PendingAddItemInfo info);
    }
}
