/*
 * Builds a gesture settings screen from an XML preference resource and lets the user pick an app
 * for each of nine gestures by opening AppChooserActivity with the clicked row's key. onCreate
 * inflates the screen, adjusts the list styling, attaches a chooser listener to each row found,
 * then reads the unlock state into isCharge and routes seven of the rows to either the prime-click
 * or the prime-layout setup in LauncherSetting. setAllGuestureSummary writes each row's summary
 * from the stored gesture value and depends on isCharge already being set, so it runs last in
 * onCreate and again on every onResume. Umeng analytics is paused and resumed along with the
 * activity lifecycle.
 */
package com.model.creative.launcher.setting.pref;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.gesture.AppChooserActivity;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

public class ABCGestureAndButtonsPrefActivity extends BaseSettingActivity {

    /**
     * Result of AppUtil.isFeatureUnlock, assigned in onCreate before the first summary pass; until
     * then it is false. It decides which prime setup the seven non-swipe rows get, and whether
     * their summaries are filled.
     */
    private boolean isCharge = false;

    /**
     * Each of these nine fields is assigned from findPreference in onCreate and may be null if the
     * XML has no matching key, which is why every use below checks for null first.
     */
    private Preference pref_guesture_swipe_down;
    private Preference pref_guesture_swipe_up;
    private Preference pref_guesture_pinch_in;
    private Preference pref_guesture_pinch_out;
    private Preference pref_guesture_desktop_double_tap;
    private Preference pref_guesture_two_fingers_up;
    private Preference pref_guesture_two_fingers_down;
    private Preference pref_guesture_two_fingers_rotate_ccw;
    private Preference pref_guesture_two_fingers_rotate_cw;

    /**
     * Public constant that the static block below fixes at 0.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be inflated before any findPreference call; without it, every lookup below
        // returns null and no listener or summary is set.
        addPreferencesFromResource(R.xml.abc_guesture_preference);
        final boolean isNightEnable = SettingData.getNightModeEnable(this);
        final ListView listView = getListView();
        if (listView != null) {
            // Only the left and right padding is cleared, on the list and on its parent, while top
            // and bottom are kept, so rows run to the screen edges without losing vertical
            // spacing.
            listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
            final View parent = (View) listView.getParent();
            if (parent != null) {
                parent.setPadding(0, parent.getPaddingTop(), 0, parent.getPaddingBottom());
            }
            // Dividers and background are recoloured only in night mode; in day mode the list
            // keeps its default look.
            if (isNightEnable) {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(this,
                                                                             R.color.drawer_divider_child_item_color)));
                // setDividerHeight takes pixels, so the divider is one pixel thick at any density.
                listView.setDividerHeight(1);
                listView.setBackgroundColor(ContextCompat.getColor(this, R.color.drawer_contenser_bg));
            }
        }

        // The literal must match the key in the XML; a mismatch leaves the field null, and the row
        // gets no chooser listener and no summary.
        pref_guesture_swipe_down = findPreference("pref_guesture_swipe_down");
        if (pref_guesture_swipe_down != null) {
            pref_guesture_swipe_down.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    CheckBoxPreference pref = LauncherSetting.mMissedCallCount;
                    String key = preference.getKey();
                    // The preference key tells the chooser which gesture the picked app belongs
                    // to. Returning false marks the click as not consumed, so it still goes on to
                    // onPreferenceTreeClick.
                    AppChooserActivity.showAppChooserAcivity(ABCGestureAndButtonsPrefActivity.this, key, 0);
                    return false;
                }
            });
        }

        // Swipe up and the seven rows below use the same chooser listener as swipe down; only the
        // key passed on differs.
        pref_guesture_swipe_up = findPreference("pref_guesture_swipe_up");
        if (pref_guesture_swipe_up != null) {
            pref_guesture_swipe_up.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    CheckBoxPreference pref = LauncherSetting.mMissedCallCount;
                    String key = preference.getKey();
                    AppChooserActivity.showAppChooserAcivity(ABCGestureAndButtonsPrefActivity.this, key, 0);
                    return false;
                }
            });
        }

        // Pinch in is the first of the seven rows that are also passed to the prime setup calls
        // after all the listeners are attached.
        pref_guesture_pinch_in = findPreference("pref_guesture_pinch_in");
        if (pref_guesture_pinch_in != null) {
            pref_guesture_pinch_in.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    CheckBoxPreference pref = LauncherSetting.mMissedCallCount;
                    String key = preference.getKey();
                    AppChooserActivity.showAppChooserAcivity(ABCGestureAndButtonsPrefActivity.this, key, 0);
                    return false;
                }
            });
        }

        pref_guesture_pinch_out = findPreference("pref_guesture_pinch_out");
        if (pref_guesture_pinch_out != null) {
            pref_guesture_pinch_out.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    CheckBoxPreference pref = LauncherSetting.mMissedCallCount;
                    String key = preference.getKey();
                    AppChooserActivity.showAppChooserAcivity(ABCGestureAndButtonsPrefActivity.this, key, 0);
                    return false;
                }
            });
        }

        pref_guesture_desktop_double_tap = findPreference("pref_guesture_desktop_double_tap");
        if (pref_guesture_desktop_double_tap != null) {
            pref_guesture_desktop_double_tap.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    CheckBoxPreference pref = LauncherSetting.mMissedCallCount;
                    String key = preference.getKey();
                    AppChooserActivity.showAppChooserAcivity(ABCGestureAndButtonsPrefActivity.this, key, 0);
                    return false;
                }
            });
        }

        pref_guesture_two_fingers_up = findPreference("pref_guesture_two_fingers_up");
        if (pref_guesture_two_fingers_up != null) {
            pref_guesture_two_fingers_up.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    CheckBoxPreference pref = LauncherSetting.mMissedCallCount;
                    String key = preference.getKey();
                    AppChooserActivity.showAppChooserAcivity(ABCGestureAndButtonsPrefActivity.this, key, 0);
                    return false;
                }
            });
        }

        pref_guesture_two_fingers_down = findPreference("pref_guesture_two_fingers_down");
        if (pref_guesture_two_fingers_down != null) {
            pref_guesture_two_fingers_down.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    CheckBoxPreference pref = LauncherSetting.mMissedCallCount;
                    String key = preference.getKey();
                    AppChooserActivity.showAppChooserAcivity(ABCGestureAndButtonsPrefActivity.this, key, 0);
                    return false;
                }
            });
        }

        pref_guesture_two_fingers_rotate_ccw = findPreference("pref_guesture_two_fingers_rotate_ccw");
        if (pref_guesture_two_fingers_rotate_ccw != null) {
            pref_guesture_two_fingers_rotate_ccw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    CheckBoxPreference pref = LauncherSetting.mMissedCallCount;
                    String key = preference.getKey();
                    AppChooserActivity.showAppChooserAcivity(ABCGestureAndButtonsPrefActivity.this, key, 0);
                    return false;
                }
            });
        }

        pref_guesture_two_fingers_rotate_cw = findPreference("pref_guesture_two_fingers_rotate_cw");
        if (pref_guesture_two_fingers_rotate_cw != null) {
            pref_guesture_two_fingers_rotate_cw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    CheckBoxPreference pref = LauncherSetting.mMissedCallCount;
                    String key = preference.getKey();
                    AppChooserActivity.showAppChooserAcivity(ABCGestureAndButtonsPrefActivity.this, key, 0);
                    return false;
                }
            });
        }
        // This must run before setAllGuestureSummary, because the summary pass reads isCharge; the
        // two swipe rows appear in neither branch, so they are set up the same way whatever the
        // unlock state.
        isCharge = AppUtil.isFeatureUnlock(this);
        if (!isCharge) {
            // When the feature is not unlocked, each of the seven rows goes to
            // setupPrimePreferenceClick together with this activity. These calls come after the
            // chooser listeners were attached above.
            LauncherSetting.setupPrimePreferenceClick(this, pref_guesture_pinch_in);
            LauncherSetting.setupPrimePreferenceClick(this, pref_guesture_pinch_out);
            LauncherSetting.setupPrimePreferenceClick(this, pref_guesture_desktop_double_tap);
            LauncherSetting.setupPrimePreferenceClick(this, pref_guesture_two_fingers_up);
            LauncherSetting.setupPrimePreferenceClick(this, pref_guesture_two_fingers_down);
            LauncherSetting.setupPrimePreferenceClick(this, pref_guesture_two_fingers_rotate_ccw);
            LauncherSetting.setupPrimePreferenceClick(this, pref_guesture_two_fingers_rotate_cw);

        } else {
            // When unlocked, the same seven rows go to setupPrimePreferenceLayout, which is given
            // only the preference and not the activity.
            LauncherSetting.setupPrimePreferenceLayout(pref_guesture_pinch_in);
            LauncherSetting.setupPrimePreferenceLayout(pref_guesture_pinch_out);
            LauncherSetting.setupPrimePreferenceLayout(pref_guesture_desktop_double_tap);
            LauncherSetting.setupPrimePreferenceLayout(pref_guesture_two_fingers_up);
            LauncherSetting.setupPrimePreferenceLayout(pref_guesture_two_fingers_down);
            LauncherSetting.setupPrimePreferenceLayout(pref_guesture_two_fingers_rotate_ccw);
            LauncherSetting.setupPrimePreferenceLayout(pref_guesture_two_fingers_rotate_cw);

        }
        // only set guesture summary
        setAllGuestureSummary();
    }

    @Override
    @Deprecated
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (isCharge
            && (preference == pref_guesture_pinch_in || preference == pref_guesture_pinch_out
            || preference == pref_guesture_desktop_double_tap || preference == pref_guesture_two_fingers_up
            || preference == pref_guesture_two_fingers_down
            || preference == pref_guesture_two_fingers_rotate_ccw
            || preference == pref_guesture_two_fingers_rotate_cw)) {
            preference.getKey();
            preference.getContext();
        }

        // Whichever branch is taken, the value returned is the superclass result for the clicked
        // preference.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Loads the default description array, then for each row reads its stored int from SettingData
     * and hands it to LauncherSetting.setGuestureSummary with a key named after the row plus
     * "_string". The two swipe rows are always updated; the other seven only when isCharge is
     * true. For example, when locked, 2 of the 9 summaries are written and the rest keep their XML
     * summaries.
     */
    private void setAllGuestureSummary() {
        // The array is read again on every call, which happens once in onCreate and on each
        // onResume, so a first launch runs the whole pass twice.
        String[] defaultVals = getResources().getStringArray(R.array.pref_guestures_decs_defaults);
        if (pref_guesture_swipe_down != null) {
            int swipe_down = SettingData.getGuestureSwipeDown(this);
            LauncherSetting.setGuestureSummary(
                    this, swipe_down, "pref_guesture_swipe_down_string", pref_guesture_swipe_down,
                    defaultVals);
        }
        if (pref_guesture_swipe_up != null) {
            int swipe_up = SettingData.getGuestureSwipeUp(this);
            LauncherSetting.setGuestureSummary(this, swipe_up, "pref_guesture_swipe_up_string",
                                               pref_guesture_swipe_up, defaultVals);
        }
        // The isCharge check comes first, so a locked screen skips both the SettingData read and
        // the summary update for this row and the five rows after it.
        if (isCharge && pref_guesture_pinch_in != null) {
            int pinch_in = SettingData.getGuesturePinchIn(this);
            LauncherSetting.setGuestureSummary(this, pinch_in, "pref_guesture_pinch_in_string",
                                               pref_guesture_pinch_in, defaultVals);
        }
        if (isCharge && pref_guesture_pinch_out != null) {
            int pinch_out = SettingData.getGuesturePinchOut(this);
            LauncherSetting.setGuestureSummary(this, pinch_out, "pref_guesture_pinch_out_string",
                                               pref_guesture_pinch_out, defaultVals);
        }
        if (isCharge && pref_guesture_desktop_double_tap != null) {
            int desktop_double_tap = SettingData.getGuestureDesktopDoubleTap(this);
            LauncherSetting.setGuestureSummary(this, desktop_double_tap,
                                               "pref_guesture_desktop_double_tap_string",
                                               pref_guesture_desktop_double_tap, defaultVals);
        }
        if (isCharge && pref_guesture_two_fingers_up != null) {
            int two_fingers_up = SettingData.getGuestureTwoFingersUp(this);
            LauncherSetting.setGuestureSummary(
                    this, two_fingers_up, "pref_guesture_two_fingers_up_string",
                    pref_guesture_two_fingers_up, defaultVals);
        }
        if (isCharge && pref_guesture_two_fingers_down != null) {
            int two_fingers_down = SettingData.getGuestureTwoFingersDown(this);
            LauncherSetting.setGuestureSummary(
                    this, two_fingers_down, "pref_guesture_two_fingers_down_string",
                    pref_guesture_two_fingers_down, defaultVals);
        }
        if (isCharge && pref_guesture_two_fingers_rotate_ccw != null) {
            int two_fingers_rotate_ccw = SettingData.getGuestureTwoFingersRotateCCW(this);
            LauncherSetting.setGuestureSummary(
                    this, two_fingers_rotate_ccw, "pref_guesture_two_fingers_rotate_ccw_string",
                    pref_guesture_two_fingers_rotate_ccw, defaultVals);
        }
        if (isCharge && pref_guesture_two_fingers_rotate_cw != null) {
            int two_fingers_rotate_cw = SettingData.getGuestureTwoFingersRotateCW(this);
            LauncherSetting.setGuestureSummary(
                    this, two_fingers_rotate_cw, "pref_guesture_two_fingers_rotate_cw_string",
                    pref_guesture_two_fingers_rotate_cw, defaultVals);
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No result is handled here; summaries of gestures chosen in AppChooserActivity are
        // refreshed by onResume, which runs when this activity comes back into view.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // release all preference references
    @Override
    protected final void onDestroy() {
        // The fields are cleared after the superclass teardown; any later summary pass would skip
        // every row, because each one is null-checked.
        super.onDestroy();
        pref_guesture_swipe_down = null;
        pref_guesture_swipe_up = null;
        pref_guesture_pinch_in = null;
        pref_guesture_pinch_out = null;
        pref_guesture_desktop_double_tap = null;
        pref_guesture_two_fingers_up = null;
        pref_guesture_two_fingers_down = null;
        pref_guesture_two_fingers_rotate_ccw = null;
        pref_guesture_two_fingers_rotate_cw = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home or up button closes this screen directly and returns false without
        // passing the item to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // The Umeng pause call is paired with MobclickAgent.onResume below so the analytics
        // session follows the activity's visible time.
        MobclickAgent.onPause(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Summaries are rebuilt on each resume so that a choice made in the chooser shows on
        // return. isCharge is not checked again here, so the unlock state stays as it was read in
        // onCreate.
        setAllGuestureSummary();
        MobclickAgent.onResume(this);
    }
}
