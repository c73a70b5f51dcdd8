/*
 * Holds the generic type ArrayList<App> at runtime so Gson can parse JSON into a list of App
 * objects.
 */
package com.model.creative.launcher;

import com.google.gson.reflect.TypeToken;
import com.model.creative.launcher.hideapps.App;

import java.util.ArrayList;

final class AppListTypeToken extends TypeToken<ArrayList<App>> {
    AppListTypeToken() {
    }
}
