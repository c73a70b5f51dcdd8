/*
 * Lets the user pick a search bar background shape, logo style and color, and shows a live preview
 * of the choice. onCreate reads the saved values from SettingData into mShape, mLogo and mColor,
 * and every preview method reads those fields. The radio-group callback and the color dialog
 * update the fields, then call setPreviewLogo and setPreSearchBg to redraw. Shapes 3 and 4 draw
 * into the rect_color frame with a date line, shape 5 uses the no-background layout, and the other
 * shapes use the plain preview layout. Color is stored as soon as it is picked, while shape and
 * logo are written to default shared preferences in onPause.
 */
package com.model.creative.launcher;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import ui.ring.ColorCircleDrawable;

import com.android.colorpicker.ColorPickerPreference;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.SearchDrawable;
import com.model.creative.launcher.setting.data.SettingData;

import java.util.Calendar;

public class SearchStyleActivity extends AppCompatActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Background drawable for the plain preview layout, used for shapes other than 3, 4 and 5; it
     * is a separate instance from mGDrawable, which backs the rect_color frame.
     */
    private SearchDrawable mSearchDrawable;
    private SearchDrawable mGDrawable;
    /**
     * Current shape index, 0 to 5, in the order that onCheckedChanged maps from the bg_radio
     * buttons; 3 and 4 use the framed preview with a date, and 5 has no background.
     */
    private int mShape;
    /**
     * Current logo index, 0 to 4, matching the logo_gradio buttons and used directly as an index
     * into mLogoIds and mVoiceIds.
     */
    private int mLogo;
    private RadioGroup mBgGroup;

    private RelativeLayout mPreSearchLayout;
    private FrameLayout mPreGLayout;
    private ImageView mPreViewLogo, mPreViewVoice;
    private FrameLayout mPreGColor;
    private TextView mPreDay, mPreYear;
    ImageView mBgColorIcon;

    private RadioGroup mLogoGroup;

    private FrameLayout mBgColorLayout;
    private RelativeLayout mPreNoBgLayout;
    private ImageView mPreNoBgLogo;
    private ImageView mPreNoBgVoice;
    private ImageView mPreNoBgBox;

    /**
     * Layout params of mPreGColor, changed in place by setPreviewLogo to resize the framed preview
     * and then set back on the view.
     */
    private FrameLayout.LayoutParams mRectGParams;
    /**
     * Search bar color as an ARGB int; it tints the preview, the color swatch and the date text.
     */
    int mColor;

    /**
     * Resource ids copied from the search_logo_white and search_logo_voice arrays and indexed by
     * logo number; an entry with no resource id is stored as 0.
     */
    private int[] mLogoIds;
    private int[] mVoiceIds;

    private SearchStyleActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_personalize_layout);
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle(getResources().getString(R.string.primary_search_title));
            // A color of 0 is fully transparent, and -1 (0xFFFFFFFF) is opaque white.
            toolbar.setBackgroundColor(0);
            toolbar.setTitleTextColor(-1);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(false);
            }
        }
        mPreSearchLayout = findViewById(R.id.preview_layout);
        mPreViewLogo = findViewById(R.id.preview_logo);
        mPreViewVoice = findViewById(R.id.preview_voice);
        View searchContainer = findViewById(R.id.search_logo_gglayout_no);
        if (searchContainer != null) {
            if (SettingData.getNightModeEnable(this)) {
                searchContainer.setBackgroundColor(getResources().getColor(R.color.search_layout_bg_night));
            }
        }
        mPreGLayout = findViewById(R.id.keep_preview_layout);

        ImageView kkView = findViewById(R.id.keep_g);
        mPreGColor = findViewById(R.id.rect_color);
        mPreDay = findViewById(R.id.preview_day);
        mPreYear = findViewById(R.id.preview_year);
        mPreNoBgLayout = findViewById(R.id.no_bg_layout);
        mPreNoBgLogo = findViewById(R.id.no_bg_logo);
        mPreNoBgVoice = findViewById(R.id.no_bg_voice);
        mPreNoBgBox = findViewById(R.id.no_bg_box);

        mBgGroup = (RadioGroup) findViewById(R.id.bg_radio);
        mBgGroup.setOnCheckedChangeListener(this);
        mBgColorLayout = findViewById(R.id.search_bg_layout);
        mBgColorLayout.setOnClickListener(this);
        mBgColorIcon = findViewById(R.id.search_bg_icon);
        mLogoGroup = (RadioGroup) findViewById(R.id.logo_gradio);
        mLogoGroup.setOnCheckedChangeListener(this);

        // setPreviewLogo reuses this params object, changing its width and height and reapplying
        // it.
        mRectGParams = (FrameLayout.LayoutParams) mPreGColor.getLayoutParams();
        // The typed array's resource ids are copied into plain int arrays and the array is
        // recycled, as a TypedArray must be after use; setPreviewLogo rejects logo indexes at or
        // past mLogoIds.length.
        TypedArray ta = getResources().obtainTypedArray(R.array.search_logo_white);
        int logoN = ta.length();
        int[] ids = new int[logoN];
        for (int i = 0; i < logoN; i++) {
            ids[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        mLogoIds = ids;
        ta = getResources().obtainTypedArray(R.array.search_logo_voice);
        int logovN = ta.length();
        int[] voIds = new int[logovN];
        for (int i = 0; i < logovN; i++) {
            voIds[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        mVoiceIds = voIds;

        mShape = SettingData.getSearchBarBg(this);
        mColor = SettingData.getSearchBarColor(this);
        mLogo = SettingData.getSearchBarLogo(this);
        // Both drawables start from the same saved values; setPreSearchBg later updates whichever
        // one matches the current shape.
        mSearchDrawable = new SearchDrawable(this, mShape, mColor, mLogo);
        mGDrawable = new SearchDrawable(this, mShape, mColor, mLogo);
        // Maps the saved logo index to its radio button; a value outside 0 to 4 leaves checkId at
        // 0. The listener is already attached, so check() runs onCheckedChanged when it changes
        // the selection.
        int checkId = 0;
        switch (mLogo) {
            case 0:
                checkId = R.id.logo_default;
                break;
            case 1:
                checkId = R.id.logo_kk;
                break;
            case 2:
                checkId = R.id.logo_gradient;
                break;
            case 3:
                checkId = R.id.logo_pink;
                break;
            case 4:
                checkId = R.id.logo_3d;
                break;
        }
        mLogoGroup.check(checkId);

        // Same mapping for the shape, 0 to 5. This check runs the bg_radio branch of
        // onCheckedChanged, which decides which of the three preview layouts is visible; onCreate
        // sets no visibility itself.
        checkId = 0;
        switch (mShape) {
            case 0:
                checkId = R.id.bg_default;
                break;
            case 1:
                checkId = R.id.bg_square;
                break;
            case 2:
                checkId = R.id.bg_simple;
                break;
            case 3:
                checkId = R.id.bg_g;
                break;
            case 4:
                checkId = R.id.bg_simple_g;
                break;
            case 5:
                checkId = R.id.bg_nobg;
                break;
        }
        mBgGroup.check(checkId);
        mBgColorIcon.setImageDrawable(new ColorCircleDrawable(getResources(), mColor));
        // The preview is also drawn directly here, which covers a check() call that fires no
        // callback because the button was already selected; setDate then fills the date lines.
        setPreviewLogo(mLogo);
        setPreSearchBg();
        setDate();
    }

    @Override
    protected void onPause() {
        //saved
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("pref_search_bar_background", mShape).commit();
        // Shape and logo are written with a synchronous commit(); color is not written here
        // because the color dialog's listener already stores it through
        // SettingData.setSearchBarColor.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("pref_search_bar_logo", mLogo).commit();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void resetDrawable() {
        if (mLogo != 0 && mLogo != 2) {
            Drawable logo;
            if (mLogo == 4 && (mShape != 3 && mShape != 4)) {
                logo = ContextCompat.getDrawable(mContext, R.drawable.ic_lo_search_kk);
            } else {
                logo = ContextCompat.getDrawable(mContext, mLogoIds[mLogo]);
            }
            Drawable voice = ContextCompat.getDrawable(mContext, mVoiceIds[mLogo]);
            logo = tintDrawable(logo.mutate(), 0xFFBDBDBD);
            voice = tintDrawable(voice.mutate(), 0xFFBDBDBD);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen, and the item is still passed to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = group.getId();
        if (id == R.id.bg_radio) {
            switch (checkedId) {
                case R.id.bg_default:
                    mShape = 0;
                    break;
                case R.id.bg_square:
                    mShape = 1;
                    break;
                case R.id.bg_simple:
                    mShape = 2;
                    break;
                case R.id.bg_g:
                    mShape = 3;
                    break;
                case R.id.bg_simple_g:
                    mShape = 4;
                    break;
                case R.id.bg_nobg:
                    mShape = 5;
                    break;
            }
            // Shapes 3 and 4 show the framed layout, 5 the no-background layout, and all others
            // the plain one; afterwards exactly one of the three is visible.
            switch (mShape) {
                case 3:
                case 4:
                    mPreNoBgLayout.setVisibility(View.GONE);
                    mPreSearchLayout.setVisibility(View.GONE);
                    mPreGLayout.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    mPreSearchLayout.setVisibility(View.GONE);
                    mPreGLayout.setVisibility(View.GONE);
                    mPreNoBgLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    mPreSearchLayout.setVisibility(View.VISIBLE);
                    mPreGLayout.setVisibility(View.GONE);
                    mPreNoBgLayout.setVisibility(View.GONE);
                    break;
            }
            // Logo size and drawable choice depend on the shape, so the logo is reapplied together
            // with the background.
            setPreviewLogo(mLogo);
            setPreSearchBg();

        } else if (id == R.id.logo_gradio) {
            switch (checkedId) {
                case R.id.logo_default:
                    mLogo = 0;
                    break;
                case R.id.logo_kk:
                    mLogo = 1;
                    break;
                case R.id.logo_gradient:
                    mLogo = 2;
                    break;
                case R.id.logo_pink:
                    mLogo = 3;
                    break;
                case R.id.logo_3d:
                    mLogo = 4;
                    break;
            }
            setPreviewLogo(mLogo);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens a color picker built on the fly and seeded with the stored color; its change
        // listener updates the swatch and preview and saves the color right away.
        switch (v.getId()) {
            case R.id.search_bg_layout:
                ColorPickerPreference searchBarColor = new ColorPickerPreference(this);
                searchBarColor.setKey("pref_search_bar_color");
                searchBarColor.setAlphaSliderEnabled(false);
                searchBarColor.setHexValueEnabled(true);
                searchBarColor.setColor(SettingData.getSearchBarColor(this));
                searchBarColor.showDialog();
                searchBarColor.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // newValue carries the picked color as an Integer.
                        mColor = (Integer) newValue;
                        mBgColorIcon.setImageDrawable(new ColorCircleDrawable(getResources(), mColor));
                        setPreSearchBg();
                        SettingData.setSearchBarColor(mColor, mContext);
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * Fills the date lines from the current date. Calendar.MONTH counts from 0 and DAY_OF_WEEK
     * runs from 1 (Sunday) to 7, so both arrays are indexed with the value minus one: on a
     * Wednesday in March, m is 3 and day is 4, which selects MONTHS[2] and DAY[3].
     */
    private void setDate() {
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DATE);
        int day = cal.get(Calendar.DAY_OF_WEEK);

        String dayOfWeekText = "";
        String dateText = "";
        // Only shape 3 uses the date_days_key and date_months_key arrays and their format strings;
        // every other shape, including 4, uses date_day_text and date_month.
        if (mShape == 3) {
            String[] DAY = getResources().getStringArray(R.array.date_days_key);
            String[] MONTHS = getResources().getStringArray(R.array.date_months_key);
            dayOfWeekText = String.format(getResources().getString(R.string.g_search_day),
                    MONTHS[m - 1], d);
            dateText = String.format(getResources().getString(R.string.search_date_g),
                    DAY[day - 1], y);
        } else {
            String[] DAY = getResources().getStringArray(R.array.date_day_text);
            String[] MONTHS = getResources().getStringArray(R.array.date_month);
            dayOfWeekText = String.format(getResources().getString(R.string.search_date),
                    DAY[day - 1], d);
            dateText = String.format(getResources().getString(R.string.search_year),
                    y, MONTHS[m - 1]);
        }
        mPreDay.setText(dayOfWeekText);
        mPreYear.setText(dateText);
        // The date text takes the search bar color, which is why setPreSearchBg reruns setDate for
        // shapes 3 and 4.
        mPreDay.setTextColor(mColor);
        mPreYear.setTextColor(mColor);
    }

    /**
     * Draws the no-background preview for a logo index. Logos 0 and 2 keep their own colors on a
     * gray box; any other logo has its logo, voice icon and box tinted with mColor.
     */
    private void setPreNobg(int logo) {
        Drawable logoS = ContextCompat.getDrawable(mContext, mLogoIds[logo]);
        Drawable voice = ContextCompat.getDrawable(mContext, mVoiceIds[logo]);
        Drawable bg;
        if (logo == 0 || logo == 2) {
            bg = ContextCompat.getDrawable(mContext, R.drawable.search_bg_gray);
            mPreNoBgLogo.setBackgroundDrawable(logoS);
            mPreNoBgVoice.setBackgroundDrawable(voice);
        } else {
            mPreNoBgLogo.setBackgroundDrawable(tintDrawable(logoS, mColor));
            bg = tintDrawable(ContextCompat.getDrawable(mContext, R.drawable.e_search_bg_gray), mColor);
            Drawable voiceS = tintDrawable(voice, mColor);
            mPreNoBgLogo.setBackgroundDrawable(tintDrawable(logoS, mColor));
            mPreNoBgVoice.setBackgroundDrawable(voiceS);
        }
        mPreNoBgBox.setBackgroundDrawable(bg);
    }

    /**
     * Redraws the preview background for mShape: shapes 3 and 4 update mGDrawable and refresh the
     * date, 5 rebuilds the no-background preview, and any other shape updates mSearchDrawable on
     * the plain layout.
     */
    void setPreSearchBg() {
        switch (mShape) {
            case 3:
            case 4:
                mGDrawable.upDate(mShape, mColor);
                mPreGColor.setBackgroundDrawable(mGDrawable);
                setDate();
                break;
            case 5:
                setPreNobg(mLogo);
                break;
            default:
                mSearchDrawable.upDate(mShape, mColor);
                mPreSearchLayout.setBackgroundDrawable(mSearchDrawable);
                break;
        }
    }

    /**
     * Applies a logo index to whichever preview the current shape uses and stores it in mLogo; an
     * index at or past the logo array length is ignored, and mLogo is left unchanged.
     */
    private void setPreviewLogo(int which) {
        if (which >= mLogoIds.length) {
            return;
        }
        mLogo = which;

        // Shape 3 sizes the frame by logo: 100 dp wide for logos 2 to 4 and 80 dp for the others,
        // always 50 dp high.
        if (mShape == 3) {
            int width;
            if (which >= 2 && which <= 4) {
                width = Utilities.pxFromDp(100, getResources().getDisplayMetrics());
            } else {
                width = Utilities.pxFromDp(80, getResources().getDisplayMetrics());
            }
            mRectGParams.width = width;
            mRectGParams.height = Utilities.pxFromDp(50, getResources().getDisplayMetrics());
            mPreGColor.setLayoutParams(mRectGParams);
            resetDrawable();
            mGDrawable.setLogo(mLogo);
        } else if (mShape == 4) {
            mRectGParams.height = Utilities.pxFromDp(50, getResources().getDisplayMetrics());
            mRectGParams.width = Utilities.pxFromDp(80, getResources().getDisplayMetrics());
            mPreGColor.setLayoutParams(mRectGParams);
            resetDrawable();
            if (mLogo >= 2 && mLogo <= 4) {
                mGDrawable.setScaleLogo(mLogo);
            } else {
                mGDrawable.setLogo(mLogo);
            }
        } else if (mShape == 5) {
            setPreNobg(mLogo);
        } else {
            // On the plain layouts, logo 4 shows ic_lo_search_kk instead of its array entry, while
            // the voice icon always comes from mVoiceIds.
            resetDrawable();
            if (mLogo == 4) {
                mPreViewLogo.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_lo_search_kk));
            } else {
                mPreViewLogo.setBackgroundDrawable(ContextCompat.getDrawable(mContext, mLogoIds[which]));
            }
            mPreViewVoice.setBackgroundDrawable(ContextCompat.getDrawable(mContext, mVoiceIds[which]));
        }
    }

    /**
     * Wraps the drawable with DrawableCompat so the tint also applies on older platform versions,
     * and returns the wrapped drawable, which callers must use in place of the original.
     */
    private static Drawable tintDrawable(Drawable mShareCard, int color) {
        mShareCard = DrawableCompat.wrap(mShareCard);
        DrawableCompat.setTint(mShareCard, color);
        return mShareCard;
    }

}
