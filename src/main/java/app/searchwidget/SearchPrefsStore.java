/*
 * Stores one string per app widget id in the search_widget_pref preferences. The key is the id's
 * decimal text, so id 42 becomes "42".
 */
package app.searchwidget;

import android.content.Context;
import android.content.SharedPreferences;

import com.model.creative.launcher.SearchStyleActivity;

public final class SearchPrefsStore {

    private SharedPreferences prefs;

    public SearchPrefsStore(SearchStyleActivity activity) {
        this.prefs = activity.getSharedPreferences("search_widget_pref", Context.MODE_MULTI_PROCESS);
    }

    public final void saveString(int appWidgetId, String value) {
        // commit writes synchronously and returns only after the value is stored.
        this.prefs.edit().putString(appWidgetId +"", value).commit();
    }
}
