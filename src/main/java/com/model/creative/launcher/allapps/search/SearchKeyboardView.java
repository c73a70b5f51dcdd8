/*
 * Shows an on-screen letter keyboard whose taps are built into a query string in an EditText, and
 * which turns search mode on or off on an AppsCustomizePagedView. The search field, label and logo
 * are looked up in the parent view group, not inside this view, so init must run once this view
 * has a parent and before any tap or enterSearch. The boolean "pref_quick_keyboard" decides
 * whether the key rows show or fold down to the single mDown2 button. It is read from the default
 * shared preferences and written through PrefsManager, and the down, down2 and enterSearch paths
 * update it.
 */
package com.model.creative.launcher.allapps.search;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.model.creative.launcher.AppsCustomizePagedView;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;

import app.prefs.PrefsManager;

public class SearchKeyboardView extends LinearLayout implements View.OnClickListener {

    /**
     * Each letter key is bound in init and routed to onClick, which appends its lowercase letter
     * to the query.
     */
    private ImageButton keyA, keyB, keyC, keyD, keyE, keyF, keyG, keyH, keyI, keyJ, keyK, keyL, keyM, keyN, keyO, keyP;
    private ImageButton keyQ, keyR, keyS, keyT, keyU, keyV, keyW, keyX, keyY, keyZ, mDown, mPound, mDelete;
    /**
     * Shown only while the key rows are folded away; tapping it brings them back and stores true
     * for the keyboard setting.
     */
    public ImageButton mDown2;

    private EditText mEditTextView;

    private AppsCustomizePagedView mAppsPagedView;
    private ImageView mSearchLogoView;
    /**
     * Set by the pound key and cleared at the end of the same onClick call, so it never carries
     * over to a later tap.
     */
    private boolean mClickPound;
    private TextView mSearchTextView;

    public SearchKeyboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchKeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child views are bound in init rather than here, because init also needs the parent and the
     * paged view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * When vis is VISIBLE, the keyboard is forced open and true is stored first; the search field
     * then replaces the label and logo. Whatever vis is, this view is then shown, focus moves to
     * the field, and the fold state is applied again from the default preferences. For example,
     * enterSearch(View.GONE) skips the first block but still makes this view visible.
     */
    public void enterSearch(int vis) {
        if (vis == View.VISIBLE) {
            mQuickKeyboard.setVisibility(View.VISIBLE);
            mDown2.setVisibility(View.GONE);
            mSearchKeyboard.setBackgroundResource(R.drawable.theme_drawer_background_transparent);
            Context context = getContext();
            PrefsManager.getInstance(context).setBooleanTracked(PrefsManager.prefsName(context),"pref_quick_keyboard",true);
            mSearchTextView.setVisibility(View.GONE);
            mSearchLogoView.setVisibility(View.GONE);
            mEditTextView.setVisibility(View.VISIBLE);
        }

        setVisibility(VISIBLE);
        mEditTextView.requestFocus();
        Context context = getContext();
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_quick_keyboard", true)) {
            mQuickKeyboard.setVisibility(View.GONE);
            mDown2.setVisibility(View.VISIBLE);
            mSearchKeyboard.setBackgroundColor(Color.TRANSPARENT);

        } else {
            mQuickKeyboard.setVisibility(View.VISIBLE);
            mDown2.setVisibility(View.GONE);
            mSearchKeyboard.setBackgroundResource(R.drawable.theme_drawer_background_transparent);
        }
    }

    /**
     * Returns false both before init has bound the field and when the field is empty.
     */
    public boolean isInputText() {
        return mEditTextView != null && mEditTextView.getText().length() > 0;
    }

    /**
     * Container whose background changes: the themed drawable while the keys show, transparent
     * while they are folded.
     */
    public View mSearchKeyboard;
    private View mFirstLine, mSecondLine, mThirdLine;
    public LinearLayout mQuickKeyboard;

    /**
     * Must be called after inflation and after this view is attached, since the parent's
     * findViewById supplies the search field, label and logo. If there is no parent, or an id is
     * missing, the casts or calls below fail.
     */
    public void init(AppsCustomizePagedView view) {
        mSearchKeyboard = findViewById(R.id.searchKeyboard);
        mQuickKeyboard = (LinearLayout) findViewById(R.id.keyboard);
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
        mDown = (ImageButton) findViewById(R.id.down);
        mDown2 = (ImageButton) findViewById(R.id.down2);
        mPound = (ImageButton) findViewById(R.id.pound);
        mDelete = (ImageButton) findViewById(R.id.delete);
        mFirstLine = findViewById(R.id.firstline);
        mSecondLine = findViewById(R.id.secondline);
        mThirdLine = findViewById(R.id.thirdline);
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
        mDown.setOnClickListener(this);
        mDown2.setOnClickListener(this);
        mPound.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        // Paints the first child a solid dark grey; setInsert later changes the bottom padding of
        // this same child.
        getChildAt(0).setBackgroundColor(0xff2b2b2b);
        mSearchTextView = (TextView) ((ViewGroup) getParent()).findViewById(R.id.search_button);
        mSearchLogoView = (ImageView) ((ViewGroup) getParent()).findViewById(R.id.ic_search);
        mEditTextView = (EditText) ((ViewGroup) getParent()).findViewById(R.id.edittext);
        mAppsPagedView = view;
        // Changes only how the text is shown; onClick still appends lowercase letters to the
        // stored text.
        mEditTextView.setAllCaps(true);
        setFocusable(true);
        // A long press clears the field at once but, unlike a short press that empties it, does
        // not call removeSearch on the paged view.
        mDelete.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mEditTextView.setText("");
                return true;
            }
        });

        // Uses the stored setting, which is true when unset: false folds the keys and shows
        // mDown2, otherwise the keys show on the themed background.
        Context context = getContext();
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_quick_keyboard", true)) {
            mQuickKeyboard.setVisibility(View.GONE);
            mDown2.setVisibility(View.VISIBLE);
            mSearchKeyboard.setBackgroundColor(Color.TRANSPARENT);

        } else {
            mQuickKeyboard.setVisibility(View.VISIBLE);
            mDown2.setVisibility(View.GONE);
            mSearchKeyboard.setBackgroundResource(R.drawable.theme_drawer_background_transparent);

        }
    }

    /**
     * Rebuilds the whole query on every tap: read the current text, change a copy, then write it
     * back and sync search mode on the paged view.
     */
    @Override
    public void onClick(View v) {
        if (mEditTextView == null) return;
        // The first tap swaps the static label and logo for the editable field.
        if (mEditTextView.getVisibility() != View.VISIBLE) {
            mEditTextView.setVisibility(View.VISIBLE);
            mEditTextView.requestFocus();
            mSearchTextView.setVisibility(View.GONE);
            mSearchLogoView.setVisibility(View.GONE);
        }
        String word = mEditTextView.getText().toString();
        // a lone "#" is left by the pound key and is not part of the typed query
        if ("#".equals(word) && v.getId() != R.id.down && v.getId() != R.id.down2) {
            word = "";
        }
        StringBuilder builder = new StringBuilder(word);
        switch (v.getId()) {
            case R.id.keyA:
                builder.append("a");
                break;
            case R.id.keyB:
                builder.append("b");
                break;
            case R.id.keyC:
                builder.append("c");
                break;
            case R.id.keyD:
                builder.append("d");
                break;
            case R.id.keyE:
                builder.append("e");
                break;
            case R.id.keyF:
                builder.append("f");
                break;
            case R.id.keyG:
                builder.append("g");
                break;
            case R.id.keyH:
                builder.append("h");
                break;
            case R.id.keyI:
                builder.append("i");
                break;
            case R.id.keyJ:
                builder.append("j");
                break;
            case R.id.keyK:
                builder.append("k");
                break;
            case R.id.keyL:
                builder.append("l");
                break;
            case R.id.keyM:
                builder.append("m");
                break;
            case R.id.keyN:
                builder.append("n");
                break;
            case R.id.keyO:
                builder.append("o");
                break;
            case R.id.keyP:
                builder.append("p");
                break;
            case R.id.keyQ:
                builder.append("q");
                break;
            case R.id.keyR:
                builder.append("r");
                break;
            case R.id.keyS:
                builder.append("s");
                break;
            case R.id.keyT:
                builder.append("t");
                break;
            case R.id.keyU:
                builder.append("u");
                break;
            case R.id.keyV:
                builder.append("v");
                break;
            case R.id.keyW:
                builder.append("w");
                break;
            case R.id.keyX:
                builder.append("x");
                break;
            case R.id.keyY:
                builder.append("y");
                break;
            case R.id.keyZ:
                builder.append("z");
                break;
            // Leaves the builder alone; the flag makes the field show just "#" below. For example,
            // with "ab" typed, pound shows "#", and a following "c" gives "c", not "#c".
            case R.id.pound:
                mClickPound = true;
                break;
            // Removes one character from the end. For example, "a" becomes "" and search is
            // removed on the paged view; the empty builder then skips enterSearch and the field is
            // cleared. Deleting from a lone "#" also ends search, because that "#" was already
            // turned into "".
            case R.id.delete:
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                if (builder.length() == 0) {
                    if (mAppsPagedView != null) {
                        mAppsPagedView.removeSearch();
                    }
                }
                break;
            // Folds the keys if the stored setting is true or mDown2 is hidden, then stores false.
            // The query text is left as it was.
            case R.id.down:
                Context context = getContext();
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_quick_keyboard", true) || mDown2.getVisibility() == View.GONE) {
                    mQuickKeyboard.setVisibility(View.GONE);
                    mDown2.setVisibility(View.VISIBLE);
                    mSearchKeyboard.setBackgroundColor(Color.TRANSPARENT);

                }
                Context context1 = getContext();
                PrefsManager.getInstance(context1).setBooleanTracked(PrefsManager.prefsName(context1),"pref_quick_keyboard",false);
                break;
            // Mirror of down: opens the keys if the setting is false or they are hidden, then
            // stores true.
            case R.id.down2:
                Context context2 = getContext();
                if (!PreferenceManager.getDefaultSharedPreferences(context2).getBoolean("pref_quick_keyboard", true) || mQuickKeyboard.getVisibility() == View.GONE) {
                    mQuickKeyboard.setVisibility(View.VISIBLE);
                    mDown2.setVisibility(View.GONE);
                    mSearchKeyboard.setBackgroundResource(R.drawable.theme_drawer_background_transparent);

                }
                Context context3 = getContext();
                PrefsManager.getInstance(context3).setBooleanTracked(PrefsManager.prefsName(context3),"pref_quick_keyboard",true);
                break;
        }
        // Runs after any tap that leaves text, including down and down2, so search mode stays on
        // while a query exists.
        if (mAppsPagedView != null && (builder.length() > 0 || mClickPound)) {
            mAppsPagedView.enterSearch();
        }
        // The pound path replaces the whole text. Otherwise the rebuilt text is written back and
        // the caret goes to its end, so the next tap appends there.
        if (mClickPound) {
            mEditTextView.setText("#");
            mClickPound = false;
        } else {
            mEditTextView.setText(builder.toString());
            mEditTextView.setSelection(builder.length());
        }
    }

    /**
     * Hides the keyboard and field, brings back the label and logo, and clears the text, but only
     * if this view is not already gone. The call to the paged view runs every time, so calling
     * this twice still reaches it twice.
     */
    public void removeSearch() {
        if (getVisibility() != View.GONE) {
            setVisibility(GONE);
            mEditTextView.setVisibility(GONE);
            mSearchTextView.setVisibility(VISIBLE);
            if (mSearchLogoView != null) {
                mSearchLogoView.setVisibility(VISIBLE);
            }
            mEditTextView.setText("");
        }
        if (mAppsPagedView != null) {
            mAppsPagedView.removeSearch();
        }
    }

    /**
     * Sets only the bottom padding of the first child; the other sides keep their values. An inset
     * of 48 gives 48 px, while 0 falls back to 4dp turned into pixels by Utilities.pxFromDp for
     * the current display.
     */
    public void setInsert(int inset) {
        View firstChild = getChildAt(0);
        int bottomPadding = inset == 0 ? Utilities.pxFromDp(4, getResources().getDisplayMetrics()) : inset;

        if (firstChild != null) {
            firstChild.setPadding(firstChild.getPaddingLeft(),
                    firstChild.getPaddingTop(),
                    firstChild.getPaddingRight(),
                    bottomPadding);
        }
    }

}
