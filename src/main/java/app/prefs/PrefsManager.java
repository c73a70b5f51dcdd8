/*
 * Wraps SharedPreferences, caching one SharedPreferences and one Editor per file name, with a
 * worker HandlerThread for commits. Tracked setters such as setBooleanTracked, putString and
 * setIdSet stage a value and commit it at once. Off the main thread they commit directly; on it
 * they post the commit to the worker. Plain setters such as setBoolean, setInt and removeKey only
 * stage into the shared editor. Their changes are saved when commit, commitAll or a later tracked
 * write on the same file commits that editor. Reads go through the cached SharedPreferences and
 * fall back to the given defaults.
 */
package app.prefs;

import com.model.creative.launcher.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.ValueHelper;

import app.dialog.KillProcessTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PrefsManager {
    /**
     * Created lazily by getInstance and then reused, holding the application context and the
     * worker thread.
     */
    private static PrefsManager instance = null;
    private Context context;
    private Handler handler;
    /**
     * Keyed by file name; reusing one Editor per file is what lets staged values be committed
     * later by another call.
     */
    private HashMap<String, SharedPreferences.Editor> editorCache = new HashMap<>();
    private HashMap<String, SharedPreferences> prefsCache = new HashMap<>();
    private HandlerThread thread = new HandlerThread("prefs_thread");
    private HashMap<String, Integer> writeMarks = new HashMap<>();

    public static String prefsName(Context context) {
        return ValueHelper.appendPackageName(context, new StringBuilder(), "_preferences");
    }

    private PrefsManager(Context context) {
        // The application context keeps the static instance from holding on to an Activity.
        this.context = context.getApplicationContext();
        this.thread.start();
        // The thread is started first because getLooper returns a looper only for a started
        // thread.
        this.handler = new WorkerHandler(this.thread.getLooper());
    }

    private static final class WorkerHandler extends Handler {
        WorkerHandler(Looper looper) {
            super(looper);
        }

        public final void handleMessage(Message message) {
            super.handleMessage(message);
        }
    }

    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            // The first caller's context supplies the application context used by all later
            // callers.
            instance = new PrefsManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Synchronized so the lookup and both cache inserts happen as one step; commitAll copies
     * editorCache under the same lock.
     */
    private synchronized SharedPreferences.Editor getEditor(String fileName) {
        SharedPreferences.Editor editor = this.editorCache.get(fileName);
        if (editor == null) {
            SharedPreferences sharedPreferences = this.prefsCache.get(fileName);
            if (sharedPreferences == null) {
                sharedPreferences = this.context.getSharedPreferences(fileName, 0);
                this.prefsCache.put(fileName, sharedPreferences);
            }
            editor = sharedPreferences.edit();
            this.editorCache.put(fileName, editor);
        }
        return editor;
    }

    /**
     * Only Integer, String, Long, Float, Set and Boolean are stored. Any other type stages
     * nothing, but the editor is still committed together with whatever other calls staged
     * earlier.
     */
    private void putValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        }
        // Off the main thread the commit writes synchronously and any exception is swallowed; on
        // the main thread the write moves to the worker so the UI does not wait for disk.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            try {
                editor.commit();
                return;
            } catch (Exception unused) {
                return;
            }
        } else {
            this.handler.post(new SafeCommitTask(editor));
        }
    }

    /**
     * Same type dispatch as putValue, but it only stages the value and commits nothing.
     */
    private static void putValueStatic(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        }
    }

    public final void setBooleanTracked(String fileName, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(fileName);
        this.writeMarks.put(fileName, Integer.valueOf(0));
        putValue(editor, key, Boolean.valueOf(value));
    }

    public final void setBoolean(String fileName, String key, boolean value) {
        // Staged only: reads still return the old value until commit or a tracked write on this
        // file commits the editor.
        putValueStatic(getEditor(fileName), key, Boolean.valueOf(value));
    }

    public final void setIntTracked(int value, String fileName, String key) {
        SharedPreferences.Editor editor = getEditor(fileName);
        this.writeMarks.put(fileName, Integer.valueOf(0));
        putValue(editor, key, Integer.valueOf(value));
    }

    public final void setInt(int value, String fileName, String key) {
        putValueStatic(getEditor(fileName), key, Integer.valueOf(value));
    }

    public final void setFloat(String fileName, String key, float value) {
        SharedPreferences.Editor editor = getEditor(fileName);
        this.writeMarks.put(fileName, Integer.valueOf(0));
        putValue(editor, key, Float.valueOf(value));
    }

    public final void setContentSizeScale(String fileName, float scale) {
        putValueStatic(getEditor(fileName), "theme_content_size_scale", Float.valueOf(scale));
    }

    public final void setLongTracked(String fileName, long value, String key) {
        SharedPreferences.Editor editor = getEditor(fileName);
        this.writeMarks.put(fileName, Integer.valueOf(0));
        putValue(editor, key, Long.valueOf(value));
    }

    public final void setInstallTime(String fileName, long installTime) {
        putValueStatic(getEditor(fileName), "key_current_version_install_time", Long.valueOf(installTime));
    }

    public final boolean isNewInstall(String fileName) {
        // An absent key counts as a new install, so the default is true.
        return getBoolean2(fileName, "key_new_install", true);
    }

    /**
     * The default comes from the string resource defaultResId, used only when the key is absent.
     */
    public final String getStringRes(int defaultResId, String fileName, String key) {
        // The resource string is looked up on every call, even when the key exists.
        return getString(fileName, key, this.context.getResources().getString(defaultResId));
    }

    public final void setStringPref(String fileName, String key, String value) {
        putValueStatic(getEditor(fileName), key, value);
    }

    public final void putString(String fileName, String key, String value) {
        SharedPreferences.Editor editor = getEditor(fileName);
        this.writeMarks.put(fileName, Integer.valueOf(0));
        putValue(editor, key, value);
    }

    public final void removeAsync(String key) {
        SharedPreferences.Editor editor = getEditor("change_icon");
        this.writeMarks.put("change_icon", Integer.valueOf(0));
        // Both the removal and its commit run on the worker, against the "change_icon" file.
        this.handler.post(new RemovePrefTask(editor, key));
    }

    public final void removeKey(String fileName, String key) {
        // Staged only, like the plain setters.
        getEditor(fileName).remove(key);
    }

    public final void commit(String fileName) {
        SharedPreferences.Editor editor = getEditor(fileName);
        Looper.getMainLooper();
        // Same thread rule as putValue, but neither path here catches a commit failure.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            editor.commit();
            return;
        }
        this.handler.post(new CommitTask(editor));
    }

    public final void commitAll() {
        // Runs on the worker, so these commits follow any tasks already posted there.
        this.handler.post(new Runnable() {
            public final void run() {
                ArrayList<SharedPreferences.Editor> editors;
                // Takes a snapshot under the same lock getEditor holds, so no editor is added to
                // the map while it is copied.
                synchronized (PrefsManager.this) {
                    editors = new ArrayList<>(PrefsManager.this.editorCache.values());
                }
                for (SharedPreferences.Editor editor : editors) {
                    editor.commit();
                }
            }
        });
    }

    public final boolean getUseIconShape(String fileName) {
        // The default comes from a boolean resource and applies only when the key is absent.
        return getBoolean2(fileName, "use_icon_shape", this.context.getResources().getBoolean(R.bool.theme_config_adjust_icon_use_shape));
    }

    public final boolean getBoolean2(String fileName, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = this.prefsCache.get(fileName);
        if (sharedPreferences == null) {
            sharedPreferences = this.context.getSharedPreferences(fileName, 0);
            this.prefsCache.put(fileName, sharedPreferences);
        }
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public final int getPrimeRateClick() {
        SharedPreferences sharedPreferences = this.prefsCache.get("launcher_extra_pre_name");
        if (sharedPreferences == null) {
            sharedPreferences = this.context.getSharedPreferences("launcher_extra_pre_name", 0);
            this.prefsCache.put("launcher_extra_pre_name", sharedPreferences);
        }
        // Returns 0 when the value was never stored.
        return sharedPreferences.getInt("show_prime_rate_click", 0);
    }

    public final long getLong(String fileName, long defaultValue, String key) {
        SharedPreferences sharedPreferences = this.prefsCache.get(fileName);
        if (sharedPreferences == null) {
            sharedPreferences = this.context.getSharedPreferences(fileName, 0);
            this.prefsCache.put(fileName, sharedPreferences);
        }
        return sharedPreferences.getLong(key, defaultValue);
    }

    public final Set getIdSet() {
        SharedPreferences sharedPreferences = this.prefsCache.get("mutli_user_pref");
        if (sharedPreferences == null) {
            sharedPreferences = this.context.getSharedPreferences("mutli_user_pref", 0);
            this.prefsCache.put("mutli_user_pref", sharedPreferences);
        }
        // Returns a new empty HashSet when the key is absent.
        return sharedPreferences.getStringSet("id_set", new HashSet<>());
    }

    public final void setIdSet(HashSet hashSet) {
        SharedPreferences.Editor editor = getEditor("mutli_user_pref");
        this.writeMarks.put("mutli_user_pref", 0);
        putValue(editor, "id_set", hashSet);
    }

    public final String getString(String fileName, String key, String defaultValue) {
        SharedPreferences sharedPreferences = this.prefsCache.get(fileName);
        if (sharedPreferences == null) {
            sharedPreferences = this.context.getSharedPreferences(fileName, 0);
            this.prefsCache.put(fileName, sharedPreferences);
        }
        return sharedPreferences.getString(key, defaultValue);
    }

    public final void postRunnable(Runnable runnable) {
        // The runnable runs on the worker thread after every commit and removal already posted,
        // since the handler processes posts in order.
        this.handler.post(runnable);
    }
}
