/*
 * Shows a searchable, sectioned list of apps with a letter ruler beside it and a sticky section
 * label above it. The full list comes in through setApps. afterTextChanged filters it word by word
 * against each lowercase title and its pinyin, ranks the matches and hands them to refresh.
 * refresh rebuilds the rows in AppListItemHelper and feeds the ruler and the adapter. A ruler tap
 * scrolls to a header row and sets rulerTouch, which keeps the scroll listener from closing the
 * keyboard until the user drags the list. Taps launch apps, and long presses open a quick-action
 * menu whose hide action records the app, removes its workspace and folder entries and refreshes
 * the library.
 */
package com.model.creative.launcher.allapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.DropTarget;
import com.model.creative.launcher.FolderInfo;
import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.LauncherUtils;
import com.model.creative.launcher.OSAppLibraryLayout;
import com.model.creative.launcher.R;
import com.model.creative.launcher.ShortcutInfo;
import com.model.creative.launcher.drawable.BezierRoundCornerDrawable;
import com.model.creative.launcher.hideapps.App;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AppUtil;
import com.model.creative.launcher.widget.QuickAction;
import com.model.creative.launcher.widget.RulerView;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.prefs.PrefsManager;
import model.PinyinHelper;

public class AppListContainerView extends ConstraintLayout
		implements View.OnClickListener, View.OnLongClickListener, RulerView.OnRulerChangeListener, TextWatcher {

	/**
	 * The full, unfiltered app list. Every search filters from this list, and an empty query shows
	 * it whole.
	 */
	private ArrayList<AppInfo> mApps = new ArrayList();
	private EditText editText;
	private TextView stickView;
	private View searchBarBg;
	private View cancel;
	private AppListAdapter appListAdapter;
	private AppListRecyclerView appListRecyclerView;
	private AppListItemHelper appListItemHelper;

	private String sectionValues;
	private RulerView rulerView;

	/**
	 * Set while a ruler jump is scrolling the list, so that scroll is not taken for the user's
	 * downward swipe that closes the keyboard.
	 */
	private boolean rulerTouch;
	/**
	 * Splits the lowercase query into words on runs of whitespace or '|' characters, and each word
	 * is then tried on its own.
	 */
	private static final Pattern SPLIT_PATTERN = Pattern
			.compile("[\\s|\\p{javaSpaceChar}]+");

	Launcher mLauncher;
	OSAppLibraryLayout osAppLibraryLayout;

	/**
	 * Reused on each long press to hold the pressed view's visible bounds on screen.
	 */
	private final Rect mTempRect = new Rect();

	public AppListContainerView(@NonNull Context context,
	                            @Nullable AttributeSet attrs) {
		super(context, attrs);
		// The view must be inflated inside a Launcher activity, or this cast throws.
		mLauncher = (Launcher) context;
		appListItemHelper = new AppListItemHelper(context);
	}

	@Override
	public void afterTextChanged(Editable s) {
		String filterText = s.toString();
		if (TextUtils.isEmpty(filterText)) {
			refresh(mApps);
		} else {
			// Matching ignores case, because both the query and every title are lowercased.
			final String formatText = filterText.toLowerCase();
			final String[] words = SPLIT_PATTERN.split(formatText);
			// Each app goes into one bucket by its rank, from 1 (best) to 11 (worst). Within a
			// bucket, apps keep their mApps order.
			final ArrayList<AppInfo> filteredApps = new ArrayList<>();
			final ArrayList<AppInfo> filteredApps1 = new ArrayList<>();
			final ArrayList<AppInfo> filteredApps2 = new ArrayList<>();
			final ArrayList<AppInfo> filteredApps3 = new ArrayList<>();
			final ArrayList<AppInfo> filteredApps4 = new ArrayList<>();
			final ArrayList<AppInfo> filteredApps5 = new ArrayList<>();
			final ArrayList<AppInfo> filteredApps6 = new ArrayList<>();
			final ArrayList<AppInfo> filteredApps7 = new ArrayList<>();
			final ArrayList<AppInfo> filteredApps8 = new ArrayList<>();
			final ArrayList<AppInfo> filteredApps9 = new ArrayList<>();
			final ArrayList<AppInfo> filteredApps10 = new ArrayList<>();
			final ArrayList<AppInfo> filteredApps11 = new ArrayList<>();

			for (AppInfo info : mApps) {
				if (!TextUtils.isEmpty(info.title)) {
					// Any exception while matching an app leaves that app out of the results. One
					// example is substring on an empty pinyin word below.
					try {
						String title = info.title.toString().toLowerCase();
						String pinyin = PinyinHelper.getInstance().toPinyin(title).toLowerCase();
						title.trim().replaceAll(" ", "");
						String pinyinNoSpace = pinyin.trim().replaceAll(" ", "");
						int method = 0;
						// Words are tried in order, and the first one that gets a rank ends the
						// loop. So an app needs only one matching word: for the query "we ch", an
						// app matched by "we" is ranked by "we" alone.
						for (String word : words) {
							method = 0;
							// Rank 1 applies when the title contains the word anywhere, or when
							// the full pinyin, with or without its spaces, starts with it.
							if (title.startsWith(word) || title.contains(word)
									|| pinyin.startsWith(word) || pinyinNoSpace.startsWith(word)) {
								method = 1;
							} else {
								String[] det = title.split(" ");
								String[] pinyinWords = pinyin.split(" ");
								boolean found = false;
								// Walks the title words and then the pinyin words as one index,
								// and the first word that starts with the query sets the rank.
								// Title word i gives rank i + 1, with index 4 and up giving 5.
								// Pinyin word j gives j + 5, with index 4 and up giving 9; for
								// example, pinyin word 2 gives rank 7.
								for (int i = 0; i < det.length + pinyinWords.length; i++) {
									boolean isBreak = false;
									if (i < det.length) {
										if (det[i].startsWith(word)) {
											isBreak = true;
											// a match past the fourth title word ranks 5 but still lets the later checks run
											found = i < 4;
											method = i >= 4 ? 5 : i + 1;
										}
									} else {
										if (pinyinWords[i - det.length]
												.startsWith(word)) {
											isBreak = true;
											found = true;
											method = i - det.length >= 4 ? 9
													: i - det.length + 5;
										}
									}
									if (isBreak) {
										break;
									}
								}

								if (!found) {
									// Rank 10 applies when the query appears in the first letters
									// of the pinyin words: the words da, ke, lu give "dkl", which
									// contains "kl".
									String initials = "";
									for (int i = 0; i < pinyinWords.length;i++) {
										initials += pinyinWords[i].substring(0, 1);
									}
									if (initials.contains(word)) {
										method = 10;
										found = true;
									}
								}

								if (!found) {
									// Rank 11 drops pinyin words from the front one at a time and
									// checks whether the rest starts with the query, so a query
									// that spans word boundaries still matches. With the words da,
									// ke, lu and the query "kelu", removing "da" leaves "kelu",
									// which matches. The last word is never checked alone.
									int len = pinyinWords.length - 1;
									String pyty = pinyinNoSpace;
									for (int i = 0; i < len; i++) {
										int pyLen = pinyinWords[i].length();
										if (pyLen > 0) {
											pyty = pyty.substring(pyLen,pyty.length());
											if (pyty.startsWith(word)) {
												method = 11;
												break;
											}
										}
									}
								}
							}
							if (method != 0) {
								break;
							}
						}
						switch (method) {
							case 1:
								filteredApps1.add(info);
								break;
							case 2:
								filteredApps2.add(info);
								break;
							case 3:
								filteredApps3.add(info);
								break;
							case 4:
								filteredApps4.add(info);
								break;
							case 5:
								filteredApps5.add(info);
								break;
							case 6:
								filteredApps6.add(info);
								break;
							case 7:
								filteredApps7.add(info);
								break;
							case 8:
								filteredApps8.add(info);
								break;
							case 9:
								filteredApps9.add(info);
								break;
							case 10:
								filteredApps10.add(info);
								break;
							case 11:
								filteredApps11.add(info);
								break;
							// Rank 0 means no check matched, and the app is dropped from the
							// results.
							default:
								break;
						}
					} catch (Exception e) {
					}
				}
			}

			// The order of concatenation is the ranking: rank 1 apps come first and rank 11 apps
			// last.
			filteredApps.addAll(filteredApps1);
			filteredApps.addAll(filteredApps2);
			filteredApps.addAll(filteredApps3);
			filteredApps.addAll(filteredApps4);
			filteredApps.addAll(filteredApps5);
			filteredApps.addAll(filteredApps6);
			filteredApps.addAll(filteredApps7);
			filteredApps.addAll(filteredApps8);
			filteredApps.addAll(filteredApps9);
			filteredApps.addAll(filteredApps10);
			filteredApps.addAll(filteredApps11);
			refresh(filteredApps);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The adapter gets this view as both its click and long-click listener. It shares
		// appListItemHelper, so the rows and the scroll listener read the same item list.
		appListAdapter = new AppListAdapter(getContext(),appListItemHelper,this, this);
		appListRecyclerView = findViewById(R.id.appList);
		appListRecyclerView.setLayoutManager(new
                LinearLayoutManager(getContext()));
		appListRecyclerView.setAdapter(appListAdapter);
		rulerView = findViewById(R.id.app_drawer_ruler);
		rulerView.setRecentEnable();
		if (TextUtils.isEmpty(sectionValues)) {
			rulerView.changeValue(sectionValues);
		}
		cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		rulerView.setOnRulerChangeListener(this);
		stickView = findViewById(R.id.sticky);
		appListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
						// A drag by hand ends the ruler jump, so the keyboard can close again.
						if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
							rulerTouch = false;
						}
					}

					@Override
					public void onScrolled(@NonNull
							                       RecyclerView recyclerView, int dx, int dy) {
						// A downward finger scroll (dy > 0) that moves under 5 px sideways closes
						// the keyboard, unless the scroll came from a ruler jump.
						if (!rulerTouch && dy > 0 && Math.abs(dx) < 5) {
							hideSoftInput();
							editText.clearFocus();
						}

						int sels = -1;

							// The row under the top-left corner is looked up in the helper's list
							// by its adapter position, which relies on adapter rows matching
							// appListItems index for index.
							View fristVisibleItem = appListRecyclerView
									.findChildViewUnder(0f, 0f);
							if (fristVisibleItem != null) {
								sels = appListRecyclerView.getChildAdapterPosition(fristVisibleItem);
							}

							if (sels >= 0 && sels < appListItemHelper.getAppListItems().size()) {
								AppListItemHelper.AppListItem appListItem = appListItemHelper.getAppListItems()
										.get(sels);
								// The label and ruler highlight change only when the section
								// changes, not on every scrolled pixel.
								if (!TextUtils.equals(stickView
										.getText(), appListItem.section)) {
									stickView.setText(appListItem.section);
									rulerView.lightRuler(appListItem.section, appListItem
											.section,true);
								}
							}

						// Creates a push effect. A header row at the top is hidden, because the
						// sticky label covers it. When the second row is a header, it gets alpha 1
						// back and the label moves up as that header enters. Example: a top row 60
						// px tall with the next header's top at 40 gives a translation of -20. A
						// header top at 0 or above gives 0.
						View topChild = appListRecyclerView.getChildAt(0);
						View bottomChild = appListRecyclerView.getChildAt(1);
						if (bottomChild != null && topChild != null) {
							RecyclerView.ViewHolder holder = appListRecyclerView.getChildViewHolder(bottomChild);
							RecyclerView.ViewHolder holderTop = appListRecyclerView.getChildViewHolder(topChild);
							if (holderTop instanceof AppListAdapter.SectionViewHolder){
								topChild.setAlpha(0f);
							}
							int stickMarginTop = 0;
							if (holder instanceof AppListAdapter.SectionViewHolder) {
								bottomChild.setAlpha(1f);
								int bottomTop = bottomChild.getTop();
								if (bottomTop > 0){
									stickMarginTop = bottomTop-topChild.getMeasuredHeight();
								}
							}
								stickView.setTranslationY(stickMarginTop);
						}
					}
				});

		searchBarBg = findViewById(R.id.edit_text2);
		// An empty listener still makes the search bar background clickable, so taps on it stop
		// there.
		searchBarBg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// The color of the rounded background follows the night-mode setting.
		BezierRoundCornerDrawable bgDrawable = new BezierRoundCornerDrawable();
		bgDrawable
				.setRadius(getResources().getDimension(R.dimen.dimen_4_dp));
		bgDrawable
				.setColor(SettingData.getNightModeEnable(getContext()) ? getResources()
						.getColor(R.color.color_9d5619) : getResources()
						.getColor(R.color.color_70ffffff));
		searchBarBg.setBackgroundDrawable(bgDrawable);

		editText = findViewById(R.id.edit_text);
		editText.addTextChangedListener(this);
		editText.setOnClickListener(this);
	}

	/**
	 * Resets rulerTouch, focuses the search field and forces the keyboard open. This needs
	 * onFinishInflate to have run first, because editText is set there.
	 */
	public void show() {
		rulerTouch = false;
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService( Context
				.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public void removeRulerChange() {
	}

	@Override
	public void onRulerChange(String value) {
		// Only header rows (viewType 0) are searched, so a ruler tap brings the section header to
		// the top of the list, its apps below it.
		int section = -1;
			for (int i = 0; i < appListItemHelper.getAppListItems().size(); i++) {
				AppListItemHelper.AppListItem appListItem = appListItemHelper.getAppListItems().get(i);
				if (appListItem.viewType == 0 && TextUtils.equals(
						appListItem.section, value)) {
					section = appListItem.position;
					break;
				}
			}

		if (section >= 0) {
			// Marks the coming scroll as a ruler jump, so onScrolled leaves the keyboard open.
			rulerTouch = true;
			((LinearLayoutManager) appListRecyclerView.getLayoutManager()).scrollToPositionWithOffset(section, 0);
		} else {
			rulerTouch = false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
	                              int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
	                          int count) {

	}

	@Override
	public void onClick(View v) {
		// Clearing the text runs afterTextChanged with empty input, which restores the full list
		// before the library hides the search.
		if (v.getId() == R.id.cancel) {
			hideSoftInput();
			editText.clearFocus();
			editText.setText("");
			osAppLibraryLayout.showSearch(false);
			return;
		}

		Object tag = v.getTag();
		// Only rows tagged with an AppInfo launch anything. Other clicks, such as those on
		// editText, end here.
		if (!(tag instanceof AppInfo)) {
			return;
		}

		AppInfo info = (AppInfo) v.getTag();
		// The launcher's own settings entry is recognized by comparing intent URI strings, and it
		// opens settings instead of launching as an activity.
		if (info.intent.toString().equals(AppUtil.getIntentURI(
				"com.model.creative.launcher","launcher_setting").toString())){
			LauncherSetting.startLauncherSetting(mLauncher);
		} else {
			mLauncher.startActivitySafely(v, info.intent, info);
			mLauncher.getStats()
					. recordLaunch(info.intent, info);
		}
	}

	public final void hideSoftInput() {
		// Hides the keyboard through the window of whichever view has focus in the Launcher. If
		// nothing has focus, it does nothing.
		View v = mLauncher.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(),0);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v != null) {
			AppInfo appInfo = (AppInfo) v.getTag();
			if (appInfo!= null) {
				final Bitmap icon = appInfo.iconBitmap;
				// The menu is anchored to the pressed row's visible rectangle and tinted from its
				// icon color, or white when there is no icon bitmap.
				v.getGlobalVisibleRect(mTempRect);
				final AppInfo tag = appInfo;
				QuickAction quickAction =  new QuickAction(mLauncher, null, mTempRect, v,new QuickAction.onActionListener() {
					@Override
					public void onActionClick(int actionId, View v, Object dragObject) {
						final DropTarget.DragObject mDragObject = (DropTarget.DragObject) dragObject;
						String packname = tag.componentName.getPackageName();
						// The action ids are the ones passed to addItem below.
						switch (actionId) {
							case 101:
								if (packname != null) {
									LauncherUtils.viewAppDetail(mLauncher, packname);
								}
								break;
							case 114: {
								if (tag.componentName != null){
									// The stored JSON list of hidden apps is parsed, falling back
									// to an empty list when it is absent or cannot be parsed. The
									// app is appended and the list is written back.
									final String value = SettingData.getHideAppsJson(getContext());
									Gson gson = new Gson();
									ArrayList<App> apps = null;
									try {
										apps = gson.fromJson(value,
												new TypeToken<ArrayList<App>>() {
												}.getType());
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (apps == null) {
										apps = new ArrayList<>();
									}
									App app = new App();
									app.setComponentName(tag.componentName
											.flattenToString());
									// The user handle is stored as its hash code, or 0 when the
									// app has no user.
									app.setUserHandle(tag.user != null ? tag.user.hashCode() : 0);
									apps.add(app);
									String json = gson.toJson(apps);
									SettingData.setHideAppsJson(getContext(), json, true);
								}

								// Walks a shallow copy of the workspace items. Matching shortcut
								// views are taken out of their cell layout. In each folder, only
								// the first matching shortcut is deleted from the database and
								// removed, because the loop stops there.
								ArrayList<ItemInfo> list = (ArrayList<ItemInfo>) LauncherModel.sBgDataModel.workspaceItems.clone();
								for (ItemInfo info : list) {
									if (info instanceof ShortcutInfo) {
										ShortcutInfo shortcutInfo = (ShortcutInfo) info;
										if (shortcutInfo.intent != null
												&& shortcutInfo.intent.getComponent() != null) {
											if (shortcutInfo.intent.getComponent()
													.equals(tag.componentName)) {
												View view = mLauncher.mWorkspace.getViewForTag(info);
												if (view != null) {
													CellLayout layoutParent = (CellLayout) mLauncher.mWorkspace.getParentCellLayoutForView(view);
													if (layoutParent != null) {
														layoutParent.removeView(view);
														continue;
													}
												}
											}
										}
									} else if (info instanceof FolderInfo) {
										FolderInfo folderInfo = (FolderInfo) info;
										for (ShortcutInfo sh : folderInfo.contents) {
											if (sh.intent != null
													&& sh.intent.getComponent() != null) {
												if (sh.intent.getComponent()
														.equals(tag.componentName)) {
													LauncherModel.deleteItemFromDatabase(
															mLauncher, sh);
													folderInfo.remove(sh, false);
													break;
												}
											}
										}
									}
								}
								// The hide is written on PrefsManager's thread: the search list and
								// the library's groups re-read it once it has landed.
								PrefsManager.getInstance(mLauncher).postRunnable(new Runnable() {
									@Override
									public void run() {
										post(new Runnable() {
											@Override
											public void run() {
												osAppLibraryLayout.updateAppList();
												osAppLibraryLayout.refresh();
											}
										});
									}
								});
								// The hide notice is shown while this preference is unset or true.
								SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
								boolean isFirst = sp
										.getBoolean("is_show_hide_app_notice", true);
								if (isFirst) {
									mLauncher.showIOSHideAppNotice();
								}
								break;
							}
							case 103:
								if (packname != null) {
									LauncherUtils.uninstallApp(mLauncher, packname);
								}
								break;
							case 119:
								mLauncher.positioningApp(true, tag.toComponentKey());
								break;
						}
					}
				});
				quickAction.updateBackgroundColor(false);
				quickAction.setColorFilter(icon != null ? Launcher.getIconColor(icon) : Color.WHITE);

				quickAction.addItem(119, R.drawable.icon_quickaction_home, R.string.quickaction_title_where);
				quickAction.addItem(101, R.drawable.icon_quickaction_info, R.string.quickaction_title_info);
				quickAction.addItem(103, R.drawable.icon_quickaction_uninstall, R.string.quickaction_title_uninstall);
				quickAction.addItem(114, R.drawable.icon_quickaction_hidden, R.string.quickaction_title_hide);
				quickAction.show();

			}
		}
		// Runs on every long press, whether or not a menu opened, and the press is always
		// consumed.
		osAppLibraryLayout.hideSoftInput();
		return true;
	}

	/**
	 * Rebuilds the rows and the ruler letters from the given list. The null checks let it run
	 * before onFinishInflate, when only the helper and sectionValues get updated.
	 */
	public void refresh(ArrayList<AppInfo> appList) {
		appListItemHelper.setApps(appList);
		sectionValues = appListItemHelper.getSectionString();
		if (rulerView != null) {
			rulerView.changeValue(sectionValues);
		}
		if (appListAdapter != null) {
			appListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the full list without redrawing; the next refresh or query change shows it.
	 */
	public void setApps(ArrayList<AppInfo> apps) {
		mApps.clear();
		if (apps != null) {
			mApps.addAll(apps);
		}
	}

	public void setOsAppLibraryLayout(OSAppLibraryLayout osAppLibraryLayout) {
		this.osAppLibraryLayout = osAppLibraryLayout;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by the caller affect later
	 * searches.
	 */
	public ArrayList<AppInfo> getApps() {
		return mApps;
	}
}
