/*
 * Draws one folder tile in the app library and handles its taps and long presses. setData binds a
 * FolderInfo, builds the Folder when none is passed in, and fills the preview: with fewer than
 * four items each item gets its own slot, and with four or more the first three get slots while
 * OSAppLibraryInnerFolder shows the rest. The Folder calls updateAppLibraryFolder through the
 * registered listener to redraw the same preview from its current views. onClick and onLongClick
 * rely on fields set by setData, so the tile must be bound before it is tapped.
 */
package com.model.creative.launcher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.model.creative.launcher.blur.BlurDrawable;
import com.model.creative.launcher.data.DrawerSortByFavoriteManager;
import com.model.creative.launcher.drawable.BezierRoundCornerDrawable;
import com.model.creative.launcher.hideapps.App;
import com.model.creative.launcher.locker.UnlockPatternActivity;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.widget.QuickAction;

import app.prefs.PrefsManager;

import java.util.ArrayList;

/**
 * Acts as its own click, long-click and folder-update listener, so one instance serves every
 * preview slot and the background.
 */
public class OSAppLibraryOuterFolder extends ConstraintLayout implements View.OnClickListener, Folder.updateAppLibraryFolderListener, View.OnLongClickListener {
	Launcher mLauncher;
	Folder folder;
	FolderInfo folderInfo;
	View folderView;
	/**
	 * Read once in the constructor to pick the background color; a later night-mode change does
	 * not recolor an existing tile.
	 */
	boolean isDark = false;
    private ImageView appOne;
    private ImageView appTwo;
    private ImageView appThree;
    private ImageView appFour;
	private OSAppLibraryInnerFolder innerFolder;
	IconCache iconCache;
	/**
	 * Preview slots in index order appone to appfour; the loops in setData and
	 * updateAppLibraryFolder address slots by this index.
	 */
	private ArrayList<ImageView> imgs = new ArrayList<>();
    private ConstraintLayout appFolder;
    /**
     * Reused on each long press to hold the pressed view's on-screen bounds, which anchor the
     * popup.
     */
    private final Rect mTempRect = new Rect();
    private QuickAction mQuickAction;

    public OSAppLibraryOuterFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view must be inflated with a Launcher as its context, or this cast throws
		// ClassCastException.
		mLauncher = (Launcher)context;
		isDark = SettingData.getNightModeEnable(context);
		LayoutInflater.from(context).inflate(2131558638, this);
		appFolder = (ConstraintLayout) findViewById(R.id.foldbg);
        appOne = (ImageView)findViewById(R.id.appone);
        appTwo = (ImageView)findViewById(R.id.apptwo);
        appThree = (ImageView)findViewById(R.id.appthree);
        appFour = (ImageView)findViewById(R.id.appfour);
        innerFolder = (OSAppLibraryInnerFolder)findViewById(R.id.innerfolder);

        folderView = findViewById(R.id.foldbg);

        // The rounded background goes on foldbg, the same view kept as appFolder, whose clicks
        // open the full folder.
        BezierRoundCornerDrawable backgroundDrawable = new BezierRoundCornerDrawable();
        backgroundDrawable.setRadius(getResources().getDimension(2131165340));
        if (isDark)
            backgroundDrawable.setColor(getResources().getColor(2131099690));
        else
            backgroundDrawable.setColor(getResources().getColor(2131099689));
        folderView.setBackgroundDrawable(backgroundDrawable);

        imgs.add(appOne);
		imgs.add(appTwo);
		imgs.add(appThree);
		imgs.add(appFour);

	}

    @Override
    public final void onClick(View v) {
        // Maps each slot to the folder's item at the same reading-order position, not to the
        // slot's tag; folder must have been set by setData first, or this throws
        // NullPointerException.
        ArrayList<View> allapps = folder.getItemsInReadingOrder();
        ShortcutInfo info = null;
        if (v.getId() == R.id.appone){
            info = (ShortcutInfo) allapps.get(0).getTag();
        } else if (v.getId() == R.id.apptwo) {
            info = (ShortcutInfo)allapps.get(1).getTag();
        } else if (v.getId() == R.id.appthree) {
            info = (ShortcutInfo)allapps.get(2).getTag();
        } else if (v.getId() == R.id.appfour) {
            info = (ShortcutInfo)allapps.get(3).getTag();
        } else if (v.getId() == R.id.foldbg) {
            // A background tap opens the full folder and leaves info null, so nothing is launched.
            mLauncher.openFolder(folder);
            info = null;
        }
	    if (info != null) {
			boolean handled = false;
			Intent intent = info.intent;
			ComponentName cn = intent.getComponent();
			// These class names act as markers handled inside the launcher; they are checked
			// before the generic startActivity path so that path never receives them.
			if (cn != null && cn.getClassName().equals("launcher_setting")) {
				handled = true;
				if (Utilities.IS_IOS_LAUNCHER) {
					Intent i = new Intent(mLauncher,SettingChooseActivity.class);
					mLauncher.startActivityForResult(i, 616);
					mLauncher.addBlurWorkspace(0);
				} else {
					LauncherSetting.startLauncherSetting(mLauncher);
				}
			} else if (cn != null && cn.getClassName().equals("theme")) {
				handled = true;
				KKStoreTabHostActivity.openStore(null, mLauncher, false,0);
			} else if (cn != null && Launcher.isAppLock(mLauncher, cn)) {
				// A locked app opens from the pattern screen, as from the home screen and drawer
				handled = true;
				UnlockPatternActivity.startUnlockActivity(mLauncher, cn.getPackageName(), cn.getClassName(), 1107);
			}
			// Launch failures end in a toast instead of propagating, and the favorite count below
			// is updated whether or not the launch succeeded.
			if (!handled) {
				Intent launchIntent = info.intent;
				try {
					mLauncher.startActivity(launchIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(mLauncher, 2131886132, Toast.LENGTH_SHORT).show();
				} catch (SecurityException e) {
					Toast.makeText(mLauncher, 2131886132, Toast.LENGTH_SHORT).show();
					Log.e("Launcher.Utilities", "Launcher does not have the permission to launch " + launchIntent
							+ ". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity.", e);
				} catch (RuntimeException e) {
					Toast.makeText(mLauncher, 2131886132, Toast.LENGTH_SHORT).show();
				}
				//record the launch for favorite sorting
				DrawerSortByFavoriteManager.getInstance(getContext()).insertOrUpdate(info.intent.getComponent());
			}
		}
	}

	/**
	 * Returns the Folder the tile now uses, or null when info is null, in which case the tile is
	 * hidden and keeps its old fields. When folder is null a new one is inflated, marked as a
	 * library folder, given the drag controller and bound to info, so the caller can cache the
	 * result.
	 */
	public final Folder setData(Folder folder, FolderInfo info) {
		if (info == null){
			setVisibility(GONE);
			return null;
		} else
			setVisibility(VISIBLE);
		folderInfo = info;
		this.folder = folder;
		if (this.folder == null){
			this.folder = Folder.fromXml(LayoutInflater.from(mLauncher));
			this.folder.isOSAppLibraryFolder = true;
			if (info.id == -111L){
				this.folder.isOnlyRead = true;
			}
			this.folder.mDragController = mLauncher.getDragController();
			this.folder.bind(folderInfo);
		}
		// Repeated for folders passed in, which skip the block above, so a reused folder for id
		// -111L is flagged too.
		if (info.id == -111L){
			this.folder.isOnlyRead = true;
		}
		// The folder's page indicator always shows its background, and a blur background is made
		// fully opaque.
		PageIndicator indicator = this.folder.getmPageIndicator();
		if (indicator != null){
			indicator.alwaysShowBg = true;
			Drawable bg = indicator.getBackground();
			if (bg instanceof BlurDrawable)
			{
				BlurDrawable b = (BlurDrawable)bg;
				b.setOpacity(255);
			}
		}
		this.folder.setFolderBackgroud(-1);
		// Registering this tile lets the folder call updateAppLibraryFolder when its items change;
		// the folder reports to whichever tile bound it last.
		this.folder.updateAppLibraryFolderListener = this;
		ArrayList<View> allapps = this.folder.getItemsInReadingOrder();
		iconCache = LauncherAppState.getInstance(getContext()).getIconCache();
		appOne.setVisibility(GONE);
		appFour.setVisibility(GONE);
		appTwo.setVisibility(GONE);
		appThree.setVisibility(GONE);


		// Example: two items make slots 0 and 1 visible with those icons and leave slots 2 and 3
		// invisible, keeping their space, and the inner grid is removed. With four or more items
		// slot 3 is gone and the inner grid takes its place.
		if (folderInfo.contents.size() < 4) {
			for (int i = 0; i < imgs.size(); i++) {
				if (folderInfo.contents.size() > i) {
					imgs.get(i).setVisibility(VISIBLE);
					// Icons come from the item's bitmap through the shared IconCache; the item
					// itself becomes the slot's tag, which onLongClick reads.
					imgs.get(i).setBackgroundDrawable(new BitmapDrawable(folderInfo.contents.get(i).getIcon(iconCache)));
					imgs.get(i).setOnClickListener(this);
					imgs.get(i).setOnLongClickListener(this);
					imgs.get(i).setTag(folderInfo.contents.get(i));
				} else {
					imgs.get(i).setVisibility(INVISIBLE);
				}
			}
			innerFolder.setVisibility(GONE);
		} else {
			appOne.setVisibility(VISIBLE);
			appTwo.setVisibility(VISIBLE);
			appThree.setVisibility(VISIBLE);
			appFour.setVisibility(GONE);
			innerFolder.setVisibility(VISIBLE);
			// The three outer icons come from folderInfo.contents while the inner grid gets the
			// folder's views, so both lists need at least three entries here.
			appOne.setBackgroundDrawable(new BitmapDrawable(folderInfo.contents.get(0).getIcon(iconCache)));
			appTwo.setBackgroundDrawable(new BitmapDrawable(folderInfo.contents.get(1).getIcon(iconCache)));
			appThree.setBackgroundDrawable(new BitmapDrawable(folderInfo.contents.get(2).getIcon(iconCache)));
			// The inner grid drops the first three views itself and shows up to four more.
			innerFolder.setData(allapps);
			appOne.setVisibility(VISIBLE);
			appOne.setOnClickListener(this);
			appOne.setOnLongClickListener(this);
			appOne.setTag(folderInfo.contents.get(0));
			appTwo.setVisibility(VISIBLE);
			appTwo.setOnClickListener(this);
			appTwo.setOnLongClickListener(this);
			appTwo.setTag(folderInfo.contents.get(1));
			appThree.setVisibility(VISIBLE);
			appThree.setOnClickListener(this);
			appThree.setOnLongClickListener(this);
			appThree.setTag(folderInfo.contents.get(2));
		}
		// Set on every bind; a tap on the background opens this.folder.
		appFolder.setOnClickListener(this);
		return this.folder;
	}

    /**
     * Always returns true, so the long press is consumed even when no menu appears. A null view or
     * tag ends here, and URI shortcuts get no menu.
     */
    @Override
    public final boolean onLongClick(View v) {
        final ItemInfo info;
        if (v == null || (info = (ItemInfo) v.getTag()) == null)
            return true;

	    IconCache iconCache = LauncherAppState.getInstance(getContext()).getIconCache();
	    Bitmap iconBitmap = null;
	    // For a folder item the first content's icon sets the popup tint; an empty folder leaves
	    // iconBitmap null.
	    if (info instanceof FolderInfo) {
		    FolderInfo folderInfo = (FolderInfo) info;
		    if (folderInfo.contents.size() > 0) {
			    iconBitmap = folderInfo.contents.get(0).getIcon(iconCache);
		    }
	    }
	    boolean isUriShortcut = false;
	    if (info instanceof ShortcutInfo) {
		    ShortcutInfo shortcutInfo = ((ShortcutInfo) info);
		    iconBitmap = shortcutInfo.getIcon(iconCache);
		    isUriShortcut = shortcutInfo.isUriShortcut;
	    }
	    if (isUriShortcut) {
		    return true;
	    }

	    // Show the quick action menu for this icon
	    v.getGlobalVisibleRect(mTempRect);
	    // The listener captures info from this long press, so each menu acts on the item that was
	    // pressed when it opened.
	    mQuickAction = new QuickAction(mLauncher, null, mTempRect, v, new QuickAction.onActionListener() {
		    @Override
		    public final void onActionClick(int id, View cellView, Object object) {
			    DropTarget.DragObject dragObject = (DropTarget.DragObject) object;
			    String packageName;
			    // Package lookup depends on the item type; any exception or other type leaves
			    // packageName null, which makes details and uninstall do nothing.
			    try {
				    if (info instanceof AppInfo) {
					    ComponentName componentName = ((AppInfo) info).componentName;
					    packageName = componentName.getPackageName();
				    } else if (info instanceof ShortcutInfo) {
					    packageName = ((ShortcutInfo) info).getPackageName();
				    } else if (info instanceof PendingAddItemInfo) {
					    PendingAddItemInfo pendingInfo = (PendingAddItemInfo) info;
					    packageName = pendingInfo.componentName.getPackageName();
				    } else {
					    packageName = null;
				    }
			    } catch (Exception e) {
				    packageName = null;
			    }
			    switch (id) {
				    case 101:
					    if (packageName != null) {
						    LauncherUtils.viewAppDetail(mLauncher, packageName);
					    }
					    break;
				    case 103:
					    if (packageName != null) {
						    LauncherUtils.uninstallApp(mLauncher, packageName);
					    }
					    break;
				    case 114:
					    // Hide: the item is cast to ShortcutInfo, appended to the hidden-apps JSON
					    // list, deleted from the database, removed from this tile's folder, and
					    // then removed wherever the same component appears on the workspace.
					    ShortcutInfo appInfo = (ShortcutInfo) info;
					    if (appInfo.intent.getComponent() != null) {
						    String jsonString = SettingData.getHideAppsJson(getContext());
						    Gson gson = new Gson();
						    ArrayList<App> appArrayList = null;
						    // A parse failure or a null result leaves the list null and it
						    // restarts empty, so the saved list then holds only this app.
						    try {
							    appArrayList = gson.fromJson(jsonString, new TypeToken<ArrayList<App>>() {
							    }.getType());
						    } catch (Exception e) {
							    e.printStackTrace();
						    }
						    if (appArrayList == null) {
							    appArrayList = new ArrayList<>();
						    }
						    App app = new App();
						    app.setComponentName(appInfo.intent.getComponent().flattenToString());
						    app.setUserHandle(info.user != null ? info.user.hashCode() : 0);
						    appArrayList.add(app);
						    jsonString = gson.toJson(appArrayList);

						    SettingData.setHideAppsJson(getContext(), jsonString, true);
						    // The library's groups and search list re-read the hidden apps once PrefsManager's worker has saved them.
						    PrefsManager.getInstance(mLauncher).postRunnable(() -> mLauncher.sendBroadcast(
								    new Intent("action_refresh_library").setPackage(mLauncher.getPackageName())));
					    }
					    LauncherModel.deleteItemFromDatabase(mLauncher, info);
					    // Uses the tile's folderInfo field, so the app leaves the folder this tile
					    // shows.
					    folderInfo.remove(appInfo,false);

					    // Walks a shallow copy of the model's workspace items and compares
					    // components by toShortString.
					    ArrayList<ItemInfo> items = (ArrayList<ItemInfo>) LauncherModel.sBgDataModel.workspaceItems.clone();
					    int numItems = items.size();
					    for (int i = 0; i < numItems; i++) {
						    ItemInfo item = items.get(i);
						    if (item instanceof ShortcutInfo) {
							    ShortcutInfo info = (ShortcutInfo) item;
							    if (info.intent != null && info.intent.getComponent() != null) {
								    if (info.intent.getComponent().toShortString().equals(appInfo.intent.getComponent().toShortString())) {
									    // Workspace shortcuts are only removed from their
									    // CellLayout view; unlike folder entries they get no
									    // database delete here.
									    View shortcut = mLauncher.mWorkspace.getViewForTag(info);
									    if (shortcut != null) {
										    CellLayout layout = mLauncher.mWorkspace.getParentCellLayoutForView(shortcut);
										    if (layout != null) {
											    layout.removeView(shortcut);
											    // Moves on to the next item, so later copies and
											    // folders are also checked.
											    continue;
										    }
									    }
								    }
							    }
						    } else if (item instanceof FolderInfo) {
							    FolderInfo folderInfo = (FolderInfo) item;
							    // Within each folder only the first matching entry is deleted and
							    // removed, since break ends the inner loop; breaking right after
							    // the removal also means the for-each never advances over the
							    // changed list.
							    for (ShortcutInfo appTemp : folderInfo.contents) {
								    if (appTemp.intent != null && appTemp.intent.getComponent() != null) {
									    if (appTemp.intent.getComponent().toShortString().equals(appInfo.intent.getComponent().toShortString())) {
										    LauncherModel.deleteItemFromDatabase(mLauncher, appTemp);
										    folderInfo.remove(appTemp, false);
										    break;
									    }
								    }

							    }

						    }
					    }
					    // The notice shows unless the preference has been set to false; an absent
					    // key counts as true.
					    if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("is_show_hide_app_notice", true)) {
						    mLauncher.showIOSHideAppNotice();
					    }
					    break;
				    case 119:
					    mLauncher.positioningApp(true, info.toComponentKey());
					    break;
			    }
		    }
	    });
	    mQuickAction.updateBackgroundColor(false);
	    // The popup is tinted from the icon's color, or white when no bitmap was found, for
	    // example for an empty folder.
	    int iconColor = iconBitmap != null ? Launcher.getIconColor(iconBitmap) : Color.WHITE;
	    mQuickAction.setColorFilter(iconColor);
		// Only application and shortcut items get entries here; for other types nothing is added,
		// and show runs only when the menu is not empty.
		if (info.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
				|| info.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) {
			info.getIntent();
			// Entry order sets the menu order; the ids match the cases in the listener above.
			mQuickAction.addItem(119, 2131232556, 2131887608);
			mQuickAction.addItem(101, 2131232557, 2131887619);
			mQuickAction.addItem(103, 2131232572, 2131887626);
			mQuickAction.addItem(114, 2131232561, 2131887618);
		}
	    if (!mQuickAction.isEmpty) {
		    mQuickAction.show();
	    }
	    return true;
    }
	@Override
	public final void updateAppLibraryFolder(ArrayList<View> allapps) {
		// Same slot layout rules as setData, but driven by the folder's current views. Slots are
		// shown or hidden to match the item count.
		if (allapps.size() < 4) {
			for (int i = 0; i < imgs.size(); i++) {
				if (allapps.size() > i) {
					imgs.get(i).setVisibility(VISIBLE);
					// Each slot gets a new drawable built from the view icon's constant state
					// rather than the view's own drawable instance, and the view's tag becomes the
					// slot's tag.
					imgs.get(i).setBackgroundDrawable(((BubbleTextView) allapps.get(i)).getIcon().getConstantState().newDrawable());
					imgs.get(i).setOnClickListener(this);
					imgs.get(i).setOnLongClickListener(this);
					imgs.get(i).setTag(((BubbleTextView) allapps.get(i)).getTag());
				} else {
					imgs.get(i).setVisibility(INVISIBLE);
				}
			}
			innerFolder.setVisibility(GONE);
		} else {
            appFour.setVisibility(GONE);
            appOne.setVisibility(VISIBLE);
            appTwo.setVisibility(VISIBLE);
            appThree.setVisibility(VISIBLE);

			innerFolder.setVisibility(VISIBLE);
			appOne.setBackgroundDrawable(((BubbleTextView) allapps.get(0)).getIcon().getConstantState().newDrawable());
			appTwo.setBackgroundDrawable(((BubbleTextView) allapps.get(1)).getIcon().getConstantState().newDrawable());
			appThree.setBackgroundDrawable(((BubbleTextView) allapps.get(2)).getIcon().getConstantState().newDrawable());
			// Unlike setData, the outer icons and the inner grid both come from the folder's views
			// here, so they follow one order.
			innerFolder.setData(allapps);
			appOne.setOnClickListener(this);
			appOne.setOnLongClickListener(this);
			appOne.setTag(((BubbleTextView) allapps.get(0)).getTag());
			appTwo.setOnClickListener(this);
			appTwo.setOnLongClickListener(this);
			appTwo.setTag(((BubbleTextView) allapps.get(1)).getTag());
			appThree.setOnClickListener(this);
			appThree.setOnLongClickListener(this);
			appThree.setTag(((BubbleTextView) allapps.get(2)).getTag());
		}
        appFolder.setOnClickListener(this);
	}
}
