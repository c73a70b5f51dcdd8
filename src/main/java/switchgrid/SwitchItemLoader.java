package switchgrid;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.SwitchFactory;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The tile keys of one switch widget, in order: saved as "key;key;…" under "switch_widget_<id>"
 * in "switch_widget_prefs", or all tiles when nothing is saved.
 */
public final class SwitchItemLoader {
    public static ArrayList load(int widgetId, Context context) {
        String saved = context.getSharedPreferences("switch_widget_prefs", 0).getString("switch_widget_" + widgetId, null);
        ArrayList<String> items = new ArrayList<>();
        if (TextUtils.isEmpty(saved)) {
            items.addAll(Arrays.asList(SwitchFactory.ALL_KEYS));
        } else {
            for (String key : saved.split(";")) {
                if (!TextUtils.isEmpty(key)) {
                    items.add(key);
                }
            }
        }
        return items;
    }
}
