package com.midelor.launcherguide;

import android.app.Activity;

/**
 * The guide's screen that is brought to the front and then closed again (SwitchRunnable type 1
 * finishes it), handing the front back to the screen under it.
 */
public class BringToFrontActivity extends Activity {
}
