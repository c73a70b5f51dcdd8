/*
 * Builds a settings row with a checkbox and two radio buttons that together configure the swipe-up
 * gesture. The checkbox shows the default-shared-preference flag
 * "swipe_up_open_applibrary_or_drawer" (true when unset) and enables or disables both radios. The
 * left radio stores action code 17 and the right radio stores 4 under "pref_guesture_swipe_up"
 * through SettingData.setGuestureAction. onCreateView inflates a custom layout and caches its
 * views. onBindView, which must come after it, loads state into those views and only then attaches
 * listeners.
 */
package com.model.creative.launcher.setting.sub;

import android.content.Context;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;

import app.prefs.PrefsManager;

public class LibraryStatePreference extends Preference {
    Context mContext;
    private CheckBox mCheckBox;
    RadioButton mLeftButton;
    RadioButton mRightButton;
    View viewGroup;
    private TextView textView;
    
    protected void onBindView(View view) {
        super.onBindView(view);
        
        // Listeners are removed before the setChecked calls below, so loading stored state does
        // not fire them and write the settings back.
        mCheckBox.setOnCheckedChangeListener(null);
        mLeftButton.setOnCheckedChangeListener(null);
        mRightButton.setOnCheckedChangeListener(null);

        Context context = getContext();
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        boolean swipeUpStartApp = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("swipe_up_open_applibrary_or_drawer", true);

        mCheckBox.setChecked(swipeUpStartApp);
        // A stored action other than 17 or 4 leaves both radios as they were.
        int swipeUpAction = SettingData.getGuestureSwipeUp(mContext);
        if (swipeUpAction == 17) {
        	mLeftButton.setChecked(true);
        	mRightButton.setChecked(false);
        } else if (swipeUpAction == 4) {
        	mLeftButton.setChecked(false);
        	mRightButton.setChecked(true);
        }
        
        // The radios can only be changed while the checkbox is on.
        mLeftButton.setEnabled(swipeUpStartApp);
        mRightButton.setEnabled(swipeUpStartApp);
        
        mLeftButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the button being checked writes a value. The uncheck event on the other
                // button is ignored, so one tap stores one action.
                if (isChecked)
                	SettingData.setGuestureAction(mContext, "pref_guesture_swipe_up",
							(new StringBuilder()).append("").append(17).toString());
            }
        });
        
        mRightButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                	SettingData.setGuestureAction(mContext, "pref_guesture_swipe_up",
							(new StringBuilder()).append("").append(4).toString());
            }
        });
        
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	Context context = getContext();
				Uri uri2 = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
                // The flag is written through PrefsManager. The read in onBindView uses the
                // default shared preferences.
                PrefsManager.getInstance(context).setBooleanTracked(PrefsManager.prefsName(context), "swipe_up_open_applibrary_or_drawer", isChecked);
                mLeftButton.setEnabled(isChecked);
                mRightButton.setEnabled(isChecked);
                // Turning the gesture off stores action 0 and clears both radios. Their listeners
                // then see isChecked false and write nothing.
                if (!isChecked) {
                	SettingData.setGuestureAction(mContext, "pref_guesture_swipe_up",
							(new StringBuilder()).append("").append(0).toString());
                	mLeftButton.setChecked(false);
                	mRightButton.setChecked(false);
                }
            }
        });
    }
    
    public LibraryStatePreference(Context context) {
        this(context, null);
    }
    
    public LibraryStatePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public LibraryStatePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The constructor context is kept for inflating the layout and for the SettingData calls
        // in the listeners.
        mContext = context;
    }
    
    protected View onCreateView(ViewGroup parent) {
        View switchLayout = super.onCreateView(parent);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater =  (LayoutInflater) mContext.getSystemService("layout_inflater");
        // The view from super.onCreateView is not returned. This inflated layout replaces it, and
        // it is inflated without a parent.
        viewGroup = inflater.inflate(2131558862, null);
        mLeftButton = (RadioButton) viewGroup.findViewById(2131362363);
        mRightButton = (RadioButton) viewGroup.findViewById(R.id.libraryButton);
        mCheckBox = (CheckBox)viewGroup.findViewById(android.R.id.checkbox);
        textView = (TextView)viewGroup.findViewById(android.R.id.title);
        // The title view is hidden when the preference has no title and shows the title otherwise.
        if (textView != null) {
			final CharSequence title = getTitle();
			if (TextUtils.isEmpty(title)) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setVisibility(View.VISIBLE);
				textView.setText(title);
			}
		}
        return viewGroup;
    }
}
