package firstruntest;

import com.model.creative.launcher.LauncherApplication;
import com.model.creative.launcher.setting.data.SettingData;

/**
 * The suite's application (robolectric.properties): the launcher's own, with the first-run terms
 * already agreed to, so every launcher a test starts opens on the home screen.
 */
public class TermsAgreedApplication extends LauncherApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Off the main thread PrefsManager commits before returning (on it the commit is only
        // posted to its worker), so the flag is in place before any launcher reads it.
        Thread agree = new Thread(() -> SettingData.setIsFirstRunWelcome(this, false));
        agree.start();
        try {
            agree.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
