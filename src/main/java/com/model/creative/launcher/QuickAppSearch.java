/*
 * Provides a launcher overlay that searches the drawer's apps using an on-screen A-Z or QWERTY key
 * panel, and shows the matches in a grid. Key taps go through keyDown into the EditText, whose
 * TextWatcher copies the text into mQuery and restarts loader 0. QuickSearchLoader then ranks
 * mLauncher.mDrawerShowApps off the UI thread, and onLoadFinished pushes the result into
 * AllappsAdapter. The recent, starred and pound buttons switch the adapter to other lists and show
 * a label in mShowText; while that label is visible, text changes do not search. Switching
 * keyboards stores the style and broadcasts ACTION_SWITCH_KEYBOARD, and the registered receiver
 * rebuilds the keys; onFinishInflate must run first, since it binds the views and creates the
 * adapter.
 */
package com.model.creative.launcher;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ReplacementTransformationMethod;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.creative.launcher.data.DrawerSortByFavoriteManager;
import com.model.creative.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import model.PinyinHelper;

public class QuickAppSearch extends RelativeLayout implements
		View.OnClickListener,LoaderManager.LoaderCallbacks<ArrayList<AppInfo>>,Insettable {

	/**
	 * Broadcast action sent by the key_change button after it stores a new style; myReceiver is
	 * registered for it while this view is attached and rebuilds the keys in response.
	 */
	private static final String ACTION_SWITCH_KEYBOARD = "quick_search_update";
	/**
	 * Stays true until the first loader result arrives. That result comes from the empty query
	 * loaded in onFinishInflate and is not put in the grid, so the recent-apps list shown at
	 * startup survives it.
	 */
	private boolean firstShowRecentApps = true;
	
	private myReceiver mReceiver;
	
	private LoaderManager mLoaderManager;

	private AllappsAdapter mAllappsAdapter;

	private ImageButton keyA, keyB, keyC, keyD, keyE, keyF, keyG, keyH, keyI,
			keyJ, keyK, keyL, keyM, keyN, keyO, keyP, keyQ, keyR, keyS, keyT,
			keyU, keyV, keyW, keyX, keyY, keyZ, mDelete, mChange, mPound,
			mRecent, mStar;

	private LinearLayout mKeyBoradFirst, mKeyboardA, mKeyboardB, mKeyBoradSecond,
			mKeyBoradThird, mKeyBoradFourth, mKeyBoradFifth, mChangeLayout;
	private FrameLayout mContent;
	private TextView mShowText, mShowEmpty;
	private EditText mSearchText;
	private GridView mGridView;
	private Launcher mLauncher;
	/**
	 * Apps whose title starts with a digit. The scan thread started in onFinishInflate replaces
	 * the whole list once, and the pound key reads it on the UI thread. It is empty until the scan
	 * finishes.
	 */
	private volatile ArrayList<AppInfo> mSpecialApps = new ArrayList<>();
	/**
	 * Latest search text, set by the TextWatcher and copied into each new loader by
	 * onCreateLoader.
	 */
	private String mQuery = "";

	@Override
	public Loader<ArrayList<AppInfo>> onCreateLoader(int id, Bundle args) {
		// restartLoader calls this for every text change, so each loader carries the query as it
		// stood when the loader was created. The loader keeps the same list object as
		// mDrawerShowApps, not a copy.
		QuickSearchLoader loader = new QuickSearchLoader(mLauncher,
				mLauncher.mDrawerShowApps);
		loader.mQuery = mQuery;
		return loader;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mLauncher = (Launcher) getContext();
		String keyboardStyle = SettingData
				.getQuickSearchKeyboardStyle(getContext());

		mContent = (FrameLayout) findViewById(R.id.keyboard_core_frame);
		LayoutInflater inflater = mLauncher.getLayoutInflater();
		switch (keyboardStyle) {
		case "A-Z keyboard":
			View view = inflater.inflate(R.layout.diandiandu1ke, null);

			mKeyboardA = (LinearLayout) view.findViewById(R.id.keyboard_a);
			mContent.removeAllViews();
			mContent.addView(mKeyboardA);

			mRecent = (ImageButton) findViewById(R.id.quick_search_recent_apps);
			mStar = (ImageButton) findViewById(R.id.quick_search_starred_apps);
			mKeyBoradFourth = (LinearLayout) findViewById(R.id.key_fourth);
			mKeyBoradFifth = (LinearLayout) findViewById(R.id.key_fifth);
			break;
		case "QWERTY keyboard":
			View viewB = inflater.inflate(R.layout.qwerty, null);
			mKeyboardB = (LinearLayout) viewB.findViewById(R.id.keyboard_b);
			mContent.removeAllViews();
			mContent.addView(mKeyboardB);
			break;

		}

		this.setBackgroundColor(getResources().getColor(
				R.color.bg_color_half_transparent));
		mLoaderManager = mLauncher.getLoaderManager();
		// forceLoad runs the loader once with the initial empty mQuery, which returns an empty
		// list; onLoadFinished then discards this first result because firstShowRecentApps is
		// still true.
		mLoaderManager.initLoader(0, null, this).forceLoad();

		initBindView();
		initKeyboard();
		// Display-only transformation: every digit in the field is drawn as '9' while the Editable
		// keeps the typed digit, so mQuery and the search still see the real characters.
		mSearchText.setTransformationMethod(new ReplacementTransformationMethod() {
			
			@Override
			protected char[] getOriginal() {
				char[] nums = {'0','1','2','3','4','5','6','7','8','9'};
				return nums;
			}
			
			@Override
			protected char[] getReplacement() {
				char[] nums = {'9','9','9','9','9','9','9','9','9','9'};
				return nums;
			}
		} );
		mSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// while a list label is shown, typing does not trigger a search
				if(mShowText.getVisibility() == VISIBLE)
				{
					return;
				}
				mQuery = s.toString();
				// Restarting with the same id makes the newest text replace any query still
				// loading.
				mLoaderManager.restartLoader(0, null, QuickAppSearch.this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mAllappsAdapter = new AllappsAdapter(
				mLauncher.mDrawerShowApps, getContext());
		mGridView.setAdapter(mAllappsAdapter);

		mGridView
				.setOnItemClickListener(new GridView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The clicked view's tag is read as an AppInfo. Items without an intent
						// are ignored; otherwise the app is launched and the search overlay is
						// closed.
						if (((AppInfo) view.getTag()).intent != null) {
							AppInfo item = (AppInfo) view.getTag();
							mLauncher.startActivitySafely(view, item.intent,
									item);
							mLauncher.hideQuickSearch();
						}
					}
				});

		// Scans the drawer apps off the UI thread for titles that start with a digit; the list is
		// published by replacing mSpecialApps in one assignment, so the pound key sees either an
		// empty list or a complete one.
		new Thread(new Runnable() {
			public void run() {
				// apps whose title starts with a digit
				ArrayList<AppInfo> specialApps = new ArrayList<>();
				for (AppInfo item : mLauncher.mDrawerShowApps) {
					String title = item.title.toString();
					title = title.toLowerCase();
					// The trimmed, space-free copy catches titles with leading or inner spaces;
					// for example, " 360 security" becomes "360security", which starts with '3'.
					String trimmedTitle = title.trim().replaceAll(" ", "");
					boolean isMatched = false;
					for (int i = 0; i < 10; i++) {
						if (title.startsWith("" + i) || trimmedTitle.startsWith("" + i)) {
							isMatched = true;
							break;
						}
					}
					if(isMatched){
						specialApps.add(item);
					}
				}
				mSpecialApps = specialApps;
			}
		}).start();
		// The label is made visible before setText("") so that the TextWatcher returns early and
		// no search replaces the recent list.
		if (mShowText != null) {
			mShowText.setVisibility(VISIBLE);
			mShowText.setText("Recent Apps");
		}
		if (mSearchText != null) {
			mSearchText.setText("");
		}
		mAllappsAdapter.showRecentApp();
	}

	public QuickAppSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickAppSearch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Looks the keys up through this view, so it finds whichever keyboard currently sits in
	 * mContent. It must run again after each keyboard swap, as myReceiver does, or the fields keep
	 * pointing at the removed keys. mRecent and mStar get listeners only when the current layout
	 * contains them.
	 */
	private void initBindView() {
		keyA = (ImageButton) findViewById(R.id.keyA);
		keyB = (ImageButton) findViewById(R.id.keyB);
		keyC = (ImageButton) findViewById(R.id.keyC);
		keyD = (ImageButton) findViewById(R.id.keyD);
		keyE = (ImageButton) findViewById(R.id.keyE);
		keyF = (ImageButton) findViewById(R.id.keyF);
		keyG = (ImageButton) findViewById(R.id.keyG);
		keyH = (ImageButton) findViewById(R.id.keyH);
		keyI = (ImageButton) findViewById(R.id.keyI);
		keyJ = (ImageButton) findViewById(R.id.keyJ);
		keyK = (ImageButton) findViewById(R.id.keyK);
		keyL = (ImageButton) findViewById(R.id.keyL);
		keyM = (ImageButton) findViewById(R.id.keyM);
		keyN = (ImageButton) findViewById(R.id.keyN);
		keyO = (ImageButton) findViewById(R.id.keyO);
		keyP = (ImageButton) findViewById(R.id.keyP);
		keyQ = (ImageButton) findViewById(R.id.keyQ);
		keyR = (ImageButton) findViewById(R.id.keyR);
		keyS = (ImageButton) findViewById(R.id.keyS);
		keyT = (ImageButton) findViewById(R.id.keyT);
		keyU = (ImageButton) findViewById(R.id.keyU);
		keyV = (ImageButton) findViewById(R.id.keyV);
		keyW = (ImageButton) findViewById(R.id.keyW);
		keyX = (ImageButton) findViewById(R.id.keyX);
		keyY = (ImageButton) findViewById(R.id.keyY);
		keyZ = (ImageButton) findViewById(R.id.keyZ);

		mDelete = (ImageButton) findViewById(R.id.key_delete);
		mChange = (ImageButton) findViewById(R.id.key_change);

		mPound = (ImageButton) findViewById(R.id.key_pound);

		mSearchText = (EditText) findViewById(R.id.text);
		mShowText = (TextView) findViewById(R.id.apps_text);
		mShowEmpty = (TextView) findViewById(R.id.apps_text_show_none);
		mGridView = (GridView) findViewById(R.id.quick_search_grid);
		mKeyBoradFirst = (LinearLayout) findViewById(R.id.key_first);
		mKeyBoradSecond = (LinearLayout) findViewById(R.id.key_second);
		mKeyBoradThird = (LinearLayout) findViewById(R.id.key_third);
		mKeyBoradFourth = (LinearLayout) findViewById(R.id.key_fourth);
		mKeyBoradFifth = (LinearLayout) findViewById(R.id.key_fifth);
		mRecent = (ImageButton) findViewById(R.id.quick_search_recent_apps);
		mStar = (ImageButton) findViewById(R.id.quick_search_starred_apps);
		mChangeLayout = (LinearLayout) findViewById(R.id.change_layout);

		keyA.setOnClickListener(this);
		keyB.setOnClickListener(this);
		keyC.setOnClickListener(this);
		keyD.setOnClickListener(this);
		keyE.setOnClickListener(this);
		keyF.setOnClickListener(this);
		keyG.setOnClickListener(this);
		keyH.setOnClickListener(this);
		keyI.setOnClickListener(this);
		keyJ.setOnClickListener(this);
		keyK.setOnClickListener(this);
		keyL.setOnClickListener(this);
		keyM.setOnClickListener(this);
		keyN.setOnClickListener(this);
		keyO.setOnClickListener(this);
		keyP.setOnClickListener(this);
		keyQ.setOnClickListener(this);
		keyR.setOnClickListener(this);
		keyS.setOnClickListener(this);
		keyT.setOnClickListener(this);
		keyU.setOnClickListener(this);
		keyV.setOnClickListener(this);
		keyW.setOnClickListener(this);
		keyX.setOnClickListener(this);
		keyY.setOnClickListener(this);
		keyZ.setOnClickListener(this);

		mDelete.setOnClickListener(this);
		mChange.setOnClickListener(this);

		mPound.setOnClickListener(this);

		if (mRecent != null) {
			mRecent.setOnClickListener(this);
		}
		if (mStar != null) {
			mStar.setOnClickListener(this);
		}
		// Clears the field. Because mShowText is left as it is, the clear starts a search only
		// when no label is showing. Returning false leaves the long press unconsumed.
		mDelete.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				mSearchText.setText("");
				return false;
			}
		});

	}

	/**
	 * Sizes the key rows from the display height, re-reading the stored style so the sizes match
	 * the layout just installed. A-Z uses five rows of height/15: on a 1920 px display that is 128
	 * px per row and 640 px in all. QWERTY uses three rows of 7.5%: 144 px per row and 432 px in
	 * all. The rows must already be bound by initBindView.
	 */
	private void initKeyboard() {
		ViewGroup.LayoutParams params, params1, params2, params3, params4;

		WindowManager mWm = ((Launcher) getContext()).getWindowManager();

		Display display = mWm.getDefaultDisplay();
		int displayHeight = display.getHeight();

		int keyHeight;
		String keyboardStyle = SettingData
				.getQuickSearchKeyboardStyle(getContext());
		switch (keyboardStyle) {
		case "A-Z keyboard":
			params = mKeyBoradFirst.getLayoutParams();
			params1 = mKeyBoradSecond.getLayoutParams();
			params2 = mKeyBoradThird.getLayoutParams();
			params3 = mKeyBoradFourth.getLayoutParams();
			params4 = mKeyBoradFifth.getLayoutParams();
			int keyHeightA = (int) (displayHeight / 15);
			params.height = params1.height = params2.height = params3.height= params4.height = keyHeightA;
			break;
		case "QWERTY keyboard":
			params = mKeyBoradFirst.getLayoutParams();
			params1 = mKeyBoradSecond.getLayoutParams();
			params2 = mKeyBoradThird.getLayoutParams();

			keyHeight = (int) (displayHeight * 0.075f);
			params.height = params1.height = params2.height = keyHeight;
			break;
		}
	}

	/**
	 * Rebuilds the keyboard after a style switch. It inflates the layout for the newly stored
	 * style, swaps its root into mContent, then rebinds the key fields and row heights. If
	 * mContent is null, it returns before rebinding.
	 */
	public class myReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			View view;
			String keyboardStyle = SettingData
					.getQuickSearchKeyboardStyle(context);
			switch (keyboardStyle) {
			case "A-Z keyboard":
				view = mLauncher.getLayoutInflater().inflate(
						R.layout.diandiandu1ke, null);
				mKeyboardA = (LinearLayout) view.findViewById(R.id.keyboard_a);
				
				if(mContent == null)
				{
					return;
				}
				
				mContent.removeAllViews();
				mContent.addView(mKeyboardA);
				break;
			case "QWERTY keyboard":
				view = mLauncher.getLayoutInflater().inflate(
						R.layout.qwerty, null);
				mKeyboardB = (LinearLayout) view.findViewById(R.id.keyboard_b);

				if(mContent == null)
				{
					return;
				}
				
				mContent.removeAllViews();
				mContent.addView(mKeyboardB);
				break;
			}
			initBindView();
			initKeyboard();
		}
	}

	/**
	 * Empties the field. This restarts the loader only when no list label is showing, and the
	 * empty query then yields an empty grid.
	 */
	public void clear() {
		if (mSearchText != null) {
			mSearchText.setText("");
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// A new receiver is created on each attach and paired with the unregister in
		// onDetachedFromWindow; registration failures are only printed.
		IntentFilter intFilter = new IntentFilter();
		mReceiver = new myReceiver();
		intFilter.addAction(ACTION_SWITCH_KEYBOARD);
		try {
			mLauncher.registerReceiver(mReceiver, intFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.keyA:
			keyDown(KeyEvent.KEYCODE_A);
			break;
		case R.id.keyB:
			keyDown(KeyEvent.KEYCODE_B);
			break;
		case R.id.keyC:
			keyDown(KeyEvent.KEYCODE_C);
			break;
		case R.id.keyD:
			keyDown(KeyEvent.KEYCODE_D);
			break;
		case R.id.keyE:
			keyDown(KeyEvent.KEYCODE_E);
			break;
		case R.id.keyF:
			keyDown(KeyEvent.KEYCODE_F);
			break;
		case R.id.keyG:
			keyDown(KeyEvent.KEYCODE_G);
			break;
		case R.id.keyH:
			keyDown(KeyEvent.KEYCODE_H);
			break;
		case R.id.keyI:
			keyDown(KeyEvent.KEYCODE_I);
			break;
		case R.id.keyJ:
			keyDown(KeyEvent.KEYCODE_J);
			break;
		case R.id.keyK:
			keyDown(KeyEvent.KEYCODE_K);
			break;
		case R.id.keyL:
			keyDown(KeyEvent.KEYCODE_L);
			break;
		case R.id.keyM:
			keyDown(KeyEvent.KEYCODE_M);
			break;
		case R.id.keyN:
			keyDown(KeyEvent.KEYCODE_N);
			break;
		case R.id.keyO:
			keyDown(KeyEvent.KEYCODE_O);
			break;
		case R.id.keyP:
			keyDown(KeyEvent.KEYCODE_P);
			break;
		case R.id.keyQ:
			keyDown(KeyEvent.KEYCODE_Q);
			break;
		case R.id.keyR:
			keyDown(KeyEvent.KEYCODE_R);
			break;
		case R.id.keyS:
			keyDown(KeyEvent.KEYCODE_S);
			break;
		case R.id.keyT:
			keyDown(KeyEvent.KEYCODE_T);
			break;
		case R.id.keyU:
			keyDown(KeyEvent.KEYCODE_U);
			break;
		case R.id.keyV:
			keyDown(KeyEvent.KEYCODE_V);
			break;
		case R.id.keyW:
			keyDown(KeyEvent.KEYCODE_W);
			break;
		case R.id.keyX:
			keyDown(KeyEvent.KEYCODE_X);
			break;
		case R.id.keyY:
			keyDown(KeyEvent.KEYCODE_Y);
			break;
		case R.id.keyZ:
			keyDown(KeyEvent.KEYCODE_Z);
			break;
		case R.id.key_delete:
			keyDown(KeyEvent.KEYCODE_DEL);
			break;

		// Toggles the style, so QWERTY becomes A-Z and any other stored value becomes QWERTY, and
		// then broadcasts within this package. The keyboard is rebuilt in myReceiver.onReceive,
		// not here.
		case R.id.key_change:
			String style = SettingData
					.getQuickSearchKeyboardStyle(getContext());
			if (style.equals("QWERTY keyboard")) {
				style = "A-Z keyboard";
			} else {
				style = "QWERTY keyboard";
			}
			SettingData.setQuickSearchKeyboardStyle(getContext(), style);
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(ACTION_SWITCH_KEYBOARD);
			intent.setPackage("com.model.creative.launcher");
			getContext().sendBroadcast(intent);
			break;

		// The label is set before the field is cleared, so the clear starts no search. The empty
		// message depends on mSpecialApps at the moment of the press, so before the scan thread
		// finishes it reports no special apps.
		case R.id.key_pound:
			if (mShowText != null) {
				mShowText.setVisibility(VISIBLE);
				mShowText.setText("Special Apps");
			}
			if (mSearchText != null) {
				mSearchText.setText("");
			}
			if(mSpecialApps.size() == 0){
				mShowEmpty.setVisibility(VISIBLE);
				mShowEmpty.setText("No special apps.");
			}else{
				mShowEmpty.setVisibility(GONE);
			}
			mAllappsAdapter.showSpecialApps();
			break;

		case R.id.quick_search_recent_apps:
			if (mShowText != null) {
				mShowText.setVisibility(VISIBLE);
				mShowText.setText("Recent Apps");
			}
			if (mSearchText != null) {
				mSearchText.setText("");
			}
			mAllappsAdapter.showRecentApp();
			break;
		// Shows the full drawer list and hides the keyboard-switch row.
		case R.id.quick_search_starred_apps:
			mChangeLayout.setVisibility(GONE);
			if (mShowText != null) {
				mShowText.setVisibility(VISIBLE);
				mShowText.setText("All Apps");
			}
			if (mSearchText != null) {
				mSearchText.setText("");
			}
			if (mShowEmpty != null) {
				mShowEmpty.setVisibility(GONE);
			}
			mAllappsAdapter.showAllApp();
			break;
		}
	}

	/**
	 * Feeds a synthetic key-down to the EditText, which inserts the letter or deletes a character
	 * and so fires the TextWatcher. A visible list label is hidden first so that this key starts a
	 * search; DEL in that state also clears the whole field.
	 */
	private void keyDown(final int keyCode) {
		if (mShowText != null && mShowText.getVisibility() == VISIBLE) {
			mShowText.setVisibility(GONE);
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				mSearchText.setText("");
			}
		}
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		mSearchText.onKeyDown(keyCode, event);
		// The keyboard-switch row is offered only while the field is empty.
		if (mSearchText.getText().toString().equals("")) {
			mChangeLayout.setVisibility(VISIBLE);
		} else {
			mChangeLayout.setVisibility(GONE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			mLauncher.unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Loader that ranks apps against mQuery on a worker thread. The constructor's onContentChanged
	 * marks the content as changed, so the first onStartLoading sees takeContentChanged() return
	 * true and forces a load.
	 */
	static final class QuickSearchLoader extends
			AsyncTaskLoader<ArrayList<AppInfo>> {
		Context mContext;
		ArrayList<AppInfo> allApps;

		public QuickSearchLoader(Launcher context, ArrayList<AppInfo> allApps) {
			super(context);
			mContext = context;
			this.allApps = allApps;
			onContentChanged();
		}

		/**
		 * Splits the lowercased query into words on runs of whitespace; a '|' inside the character
		 * class is also matched literally. A leading separator yields an empty first word, and
		 * since every string starts with "", that word gives every titled app rank 1.
		 */
		private static final Pattern SPLIT_PATTERN = Pattern
				.compile("[\\s|\\p{javaSpaceChar}]+");
		String mQuery;

		@Override
		public ArrayList<AppInfo> loadInBackground() {
			ArrayList<AppInfo> result = new ArrayList<AppInfo>();
			result.clear();
			// A null or empty query returns an empty list, which onLoadFinished turns into an
			// empty grid.
			if (mQuery == null || "".equals(mQuery)) {
				return result;
			}
			String query = mQuery.toLowerCase();
			final String[] words = SPLIT_PATTERN.split(query);
			result = new ArrayList<>();
			// One bucket per rank. Apps keep drawer order inside a bucket, and the buckets are
			// appended in rank order at the end, so rank 1 is listed first.
			ArrayList<AppInfo> AppsFilterResult = new ArrayList<>();
			ArrayList<AppInfo> AppsFilterResult1 = new ArrayList<>();
			ArrayList<AppInfo> AppsFilterResult2 = new ArrayList<>();
			ArrayList<AppInfo> AppsFilterResult3 = new ArrayList<>();
			ArrayList<AppInfo> AppsFilterResult4 = new ArrayList<>();
			ArrayList<AppInfo> AppsFilterResult5 = new ArrayList<>();
			ArrayList<AppInfo> AppsFilterResult6 = new ArrayList<>();
			ArrayList<AppInfo> AppsFilterResult7 = new ArrayList<>();
			ArrayList<AppInfo> AppsFilterResult8 = new ArrayList<>();
			ArrayList<AppInfo> AppsFilterResult9 = new ArrayList<>();
			ArrayList<AppInfo> AppsFilterResult10 = new ArrayList<>();
			ArrayList<AppInfo> AppsFilterResult11 = new ArrayList<>();
			for (AppInfo item : allApps) {

				// a lower match index ranks the app earlier in the result
				int matchIndex = 0;
				if (!TextUtils.isEmpty(item.title)) {
					try {
						String title = item.title.toString();
						title = title.toLowerCase();
						// The split on spaces below treats pinyin as syllables separated by
						// spaces; joinedPinyin is the same text with those spaces removed.
						String pinyin = PinyinHelper.getInstance().toPinyin(title).toLowerCase();
						title.trim().replaceAll(" ", "");
						String joinedPinyin = pinyin.trim().replaceAll(" ", "");

						// Words are tried in order, and the first word that yields a nonzero rank
						// decides the app's rank; later words are not checked.
						for (String word : words) {
							// Rank 1: the whole title, the spaced pinyin or the joined pinyin
							// starts with the word.
							if (title.startsWith(word)) {
								matchIndex = 1;
								break;
							}
							if (pinyin.startsWith(word)) {
								matchIndex = 1;
								break;
							}
							if (joinedPinyin.startsWith(word)) {
								matchIndex = 1;
								break;
							}
							String[] names = title.split(" ");
							String[] pinyins = pinyin.split(" ");
							int nameCount = names.length;
							int pinyinCount = pinyins.length;
							int charCount = nameCount + pinyinCount;
							boolean matched = false;
							// Scans title words first and then pinyin syllables, in one index
							// range. A title word at position 0 to 3 gives rank 1 to 4: for the
							// title "google maps" and the word "ma", names[1] matches and the rank
							// is 2, provided no rank-1 check matched. A title word at position 4
							// or later gives 5 but leaves matched false, so the checks below may
							// still change it. A syllable at position 0 to 3 gives 5 to 8; a later
							// one gives 9.
							for (int mi = 0; mi < charCount; mi++) {
								if (mi < names.length) {
									if (names[mi].startsWith(word)) {
										if (mi >= 4) {
											matchIndex = 5;
										} else {
											matched = true;
											matchIndex = mi + 1;
										}
										break;
									}
								} else {
									if (pinyins[mi - names.length].startsWith(word)) {
										matched = true;
										if (mi - names.length >= 4) {
											matchIndex = 9;
										} else {
											matchIndex = 5 + mi - names.length;
										}
										break;
									}
								}
							}
							// Rank 10: the word occurs anywhere in the string of syllable
							// initials; for example, the syllables "wei xin" give "wx", which
							// matches the word "wx". An empty syllable makes substring(0, 1)
							// throw, and the catch turns that into no match.
							if (!matched) {
								String firstChars = "";
								for (int mi = 0; mi < pinyins.length; mi++) {
									firstChars += pinyins[mi].substring(0, 1);
								}
								if (firstChars.contains(word)) {
									matchIndex = 10;
									matched = true;
								}
							}
							// Rank 11: strips whole leading syllables off the joined pinyin one at
							// a time and tests the rest. For example, "zhi fu bao" joins to
							// "zhifubao", and dropping "zhi" leaves "fubao", so "fub" matches here
							// after the syllable and initials checks failed. At least the last
							// syllable always remains.
							if (!matched) {
								int count = pinyins.length - 1;
								String sub = joinedPinyin;
								for (int mi = 0; mi < count; mi++) {
									int pinyinLength = pinyins[mi].length();
									if (pinyinLength > 0) {
										sub = sub.substring(pinyinLength,
												sub.length());
										if (sub.startsWith(word)) {
											matchIndex = 11;
											break;
										}
									}
								}
							}
							if (matchIndex != 0) {
								break;
							}
						}
					} catch (Exception e) {
						// Any failure during matching drops this app from the result instead of
						// ending the load.
						matchIndex = 0;
					}
				}

				// Rank n goes into the n-th bucket of the list above, so rank 1 fills
				// AppsFilterResult and rank 11 fills AppsFilterResult10.
				if (matchIndex != 0) {
					switch (matchIndex) {
					case 1:
						AppsFilterResult.add(item);
						break;
					case 2:
						AppsFilterResult1.add(item);
						break;
					case 3:
						AppsFilterResult2.add(item);
						break;
					case 4:
						AppsFilterResult3.add(item);
						break;
					case 5:
						AppsFilterResult4.add(item);
						break;
					case 6:
						AppsFilterResult5.add(item);
						break;
					case 7:
						AppsFilterResult6.add(item);
						break;
					case 8:
						AppsFilterResult7.add(item);
						break;
					case 9:
						AppsFilterResult8.add(item);
						break;
					case 10:
						AppsFilterResult9.add(item);
						break;
					case 11:
						AppsFilterResult10.add(item);
						break;
					default:
						break;
					}
				}
			}
			result.addAll(AppsFilterResult);
			result.addAll(AppsFilterResult1);
			result.addAll(AppsFilterResult2);
			result.addAll(AppsFilterResult3);
			result.addAll(AppsFilterResult4);
			result.addAll(AppsFilterResult5);
			result.addAll(AppsFilterResult6);
			result.addAll(AppsFilterResult7);
			result.addAll(AppsFilterResult8);
			result.addAll(AppsFilterResult9);
			result.addAll(AppsFilterResult10);
			result.addAll(AppsFilterResult11);
			return result;
		}

		@Override
		public void deliverResult(ArrayList<AppInfo> data) {
			super.deliverResult((ArrayList<AppInfo>) data);
		}

		@Override
		protected boolean onCancelLoad() {
			return super.onCancelLoad();
		}

		@Override
		protected void onReset() {
			super.onReset();
		}

		@Override
		protected ArrayList<AppInfo> onLoadInBackground() {
			return (ArrayList<AppInfo>) super.onLoadInBackground();
		}

		@Override
		protected void onStartLoading() {
			// Forces a load only when the content was marked changed, which for these loaders is
			// done by the constructor.
			if (takeContentChanged()) {
				forceLoad();
			}
			super.onStartLoading();
		}

		@Override
		protected void onStopLoading() {
			super.onStopLoading();
			// Cancels any load still running once the loader is stopped.
			cancelLoad();
		}
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<AppInfo>> loader) {
		loader.startLoading();
	}

	/**
	 * Shows the empty-result message only when the field holds text; for an empty query, an empty
	 * result just empties the grid. The very first result is skipped, so the recent list set in
	 * onFinishInflate stays.
	 */
	@Override
	public void onLoadFinished(Loader<ArrayList<AppInfo>> loader,
			ArrayList<AppInfo> result) {

		if (mAllappsAdapter != null) {
			if (result.size() == 0
					&& !TextUtils.isEmpty(mSearchText.getText())) {
				mShowEmpty.setVisibility(VISIBLE);
				mShowEmpty.setText("Search result is empty.");
			} else {
				if(!firstShowRecentApps){
					mShowEmpty.setVisibility(GONE);
				}
			}
			
			if(!firstShowRecentApps){
				mAllappsAdapter.setData(result);
				mAllappsAdapter.notifyDataSetChanged();
			}
			
			if (firstShowRecentApps) {
				firstShowRecentApps = false;
			}
		}

	}

	/**
	 * Grid adapter over selectedApp, which the show methods and setData point at different lists;
	 * allApps is the drawer list passed in, held by reference. Because the lists are shared rather
	 * than copied, changes to them appear at the next notifyDataSetChanged.
	 */
	final class AllappsAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<AppInfo> allApps;
		private Context mContext;
		private ArrayList<AppInfo> selectedApp = new ArrayList<AppInfo>();
		private ArrayList<AppInfo> adapterRecentApp = new ArrayList<AppInfo>();

		/**
		 * Caches one item view per position for the adapter's lifetime. convertView is ignored and
		 * entries are never removed, so each position keeps reusing its first view, rebound in
		 * getView to whatever app now sits there.
		 */
		private HashMap<Integer, ViewHolder> viewMap;

		public AllappsAdapter(ArrayList<AppInfo> apps, Context mContext) {
			this.allApps = apps;
			this.mContext = mContext;
			mInflater = LayoutInflater.from(mContext);
			viewMap = new HashMap<Integer, ViewHolder>();
		}

		@Override
		public int getCount() {
			return selectedApp.size();
		}

		@Override
		public Object getItem(int position) {
			return selectedApp.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;

			ViewHolder holder;
			if (viewMap.containsKey(position) && viewMap.get(position) != null) {
				holder = viewMap.get(position);
				view = holder.mAppIconTitleIntent;
			} else {
				view = (View) mInflater
						.inflate(R.layout.application, null);
				((BubbleTextView) view).setTextColor(Color.WHITE);
				holder = new ViewHolder();
				holder.mAppIconTitleIntent = (BubbleTextView) view;
				holder.mAppIconTitleIntent
						.applyFromAppInfo(selectedApp.get(position));
				Intent intent = selectedApp.get(position).intent;
				viewMap.put(position, holder);
			}
			// Rebinding on every call is what keeps a cached view correct after selectedApp has
			// changed.
			holder.mAppIconTitleIntent.applyFromAppInfo(selectedApp
					.get(position));
			holder.mAppIconTitleIntent.setFocusable(false);
			return view;
		}

		public void setData(ArrayList<AppInfo> result) {
			this.selectedApp = result;
		}

		/**
		 * Collects drawer apps whose flattened component name appears in the recent-favorites list
		 * requested with 8. Drawer order is kept rather than recent order, and a name listed twice
		 * adds its app twice. With no drawer apps it returns at once; with no matches it shows the
		 * empty message but leaves the previous list in the grid.
		 */
		public void showRecentApp() {

			if (allApps.size() == 0) {
				return;
			}
			ArrayList<String> recentsFavoriteList = DrawerSortByFavoriteManager
					.getInstance(mContext).getRecentsFavoriteList(8);

			adapterRecentApp.clear();
			for (AppInfo appInfo : allApps) {
				for (String componentName : recentsFavoriteList) {
					if (appInfo.componentName.flattenToString().equals(
							componentName)) {
						adapterRecentApp.add(appInfo);
					}
				}
			}

			if (adapterRecentApp.size() == 0) {
				mShowEmpty.setVisibility(VISIBLE);
				mShowEmpty.setText("No recent apps.");
			} else {
				mShowEmpty.setVisibility(GONE);
				// adapterRecentApp is cleared and refilled on each call, and the grid shares that
				// same list.
				selectedApp = adapterRecentApp;
				notifyDataSetChanged();
			}
		}

		public void showAllApp() {
			selectedApp = allApps;
			notifyDataSetChanged();
		}

		public void showSpecialApps() {
			// Takes whichever list mSpecialApps holds right now; a later replacement by the scan
			// thread is picked up only when the pound key is pressed again.
			selectedApp = mSpecialApps;
			notifyDataSetChanged();
		}
	}

	/**
	 * Only the bottom inset is applied, as bottom padding; the other paddings are kept.
	 */
	@Override
	public void setInsets(Rect insets) {
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), insets.bottom);
	}

	final class ViewHolder {
		BubbleTextView mAppIconTitleIntent;

		public ViewHolder() {
		}
	}
}
