package firstruntest;

import com.model.creative.launcher.LauncherApplication;

/**
 * The suite's application (robolectric.properties): the launcher's own, with the first-run terms
 * already agreed to, so every launcher a test starts opens on the home screen.
 */
public class TermsAgreedApplication extends LauncherApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // The file and key SettingData.setIsFirstRunWelcome writes, written here directly: the
        // process-wide PrefsManager is left to the code under test.
        getSharedPreferences("AppStartFirstActions", MODE_PRIVATE).edit().putBoolean("IsFirstRunWelcome", false).commit();
    }
}
