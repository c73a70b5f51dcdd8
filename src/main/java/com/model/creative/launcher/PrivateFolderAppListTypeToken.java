/*
 * Gives Gson the full generic type ArrayList<App>, so a JSON list parses back into App objects.
 */
package com.model.creative.launcher;

import com.google.gson.reflect.TypeToken;
import com.model.creative.launcher.hideapps.App;

import java.util.ArrayList;

final class PrivateFolderAppListTypeToken extends TypeToken<ArrayList<App>> {
    PrivateFolderAppListTypeToken() {
    }
}
