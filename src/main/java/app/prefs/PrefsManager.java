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

/**
 * Process-wide cache of preference files and one reusable editor per file name; writes from the
 * main thread are posted to a dedicated background thread.
 */
public final class PrefsManager {
    /**
     * Lazily created without locking, so getInstance is only race-free when called from one
     * thread.
     */
    private static PrefsManager instance = null;
    private Context context;
    private Handler handler;
    /**
     * One editor per file name is reused, so staged but uncommitted edits from earlier calls are
     * written by whichever commit runs next.
     */
    private HashMap<String, SharedPreferences.Editor> editorCache = new HashMap<>();
    private HashMap<String, SharedPreferences> prefsCache = new HashMap<>();
    private HandlerThread thread = new HandlerThread("prefs_thread");
    /**
     * Every tracked setter stores 0 here for its file name; nothing shown reads these marks.
     */
    private HashMap<String, Integer> writeMarks = new HashMap<>();

    public static String prefsName(Context context) {
        return ValueHelper.appendPackageName(context, new StringBuilder(), "_preferences");
    }

    private PrefsManager(Context context) {
        // Holding the application context avoids keeping an activity alive through the singleton.
        this.context = context.getApplicationContext();
        // The thread must be started before getLooper, which otherwise returns null.
        this.thread.start();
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
            instance = new PrefsManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Creates and caches the SharedPreferences and its editor on first use of a file name; later
     * calls return the same editor.
     */
    private synchronized SharedPreferences.Editor getEditor(String str) {
        SharedPreferences.Editor editor = this.editorCache.get(str);
        if (editor == null) {
            SharedPreferences sharedPreferences = this.prefsCache.get(str);
            if (sharedPreferences == null) {
                sharedPreferences = this.context.getSharedPreferences(str, 0);
                this.prefsCache.put(str, sharedPreferences);
            }
            editor = sharedPreferences.edit();
            this.editorCache.put(str, editor);
        }
        return editor;
    }

    /**
     * Writes one typed value and commits it. Unsupported types stage nothing but still trigger a
     * commit of earlier staged edits.
     */
    private void putValue(SharedPreferences.Editor editor, String str, Object obj) {
        if (obj instanceof Integer) {
            editor.putInt(str, ((Integer) obj).intValue());
        } else if (obj instanceof String) {
            editor.putString(str, (String) obj);
        } else if (obj instanceof Long) {
            editor.putLong(str, ((Long) obj).longValue());
        } else if (obj instanceof Float) {
            editor.putFloat(str, ((Float) obj).floatValue());
        } else if (obj instanceof Set) {
            editor.putStringSet(str, (Set) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(str, ((Boolean) obj).booleanValue());
        }
        // Off the main thread the commit blocks here and failures are ignored; on the main thread
        // it is posted to the worker to avoid disk I/O on the UI thread.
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
     * Stages the value only; it stays pending until commit, commitAll or a tracked setter on the
     * same file writes it.
     */
    private static void putValueStatic(SharedPreferences.Editor editor, String str, Object obj) {
        if (obj instanceof Integer) {
            editor.putInt(str, ((Integer) obj).intValue());
        } else if (obj instanceof String) {
            editor.putString(str, (String) obj);
        } else if (obj instanceof Long) {
            editor.putLong(str, ((Long) obj).longValue());
        } else if (obj instanceof Float) {
            editor.putFloat(str, ((Float) obj).floatValue());
        } else if (obj instanceof Set) {
            editor.putStringSet(str, (Set) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(str, ((Boolean) obj).booleanValue());
        }
    }

    /**
     * Tracked setters mark the file and commit immediately; the untracked setters below only
     * stage.
     */
    public final void setBooleanTracked(String str, String str2, boolean z) {
        SharedPreferences.Editor editor = getEditor(str);
        this.writeMarks.put(str, Integer.valueOf(0));
        putValue(editor, str2, Boolean.valueOf(z));
    }

    public final void setBoolean(String str, String str2, boolean z) {
        putValueStatic(getEditor(str), str2, Boolean.valueOf(z));
    }

    public final void setIntTracked(int i, String str, String str2) {
        SharedPreferences.Editor editor = getEditor(str);
        this.writeMarks.put(str, Integer.valueOf(0));
        putValue(editor, str2, Integer.valueOf(i));
    }

    public final void setInt(int i, String str, String str2) {
        putValueStatic(getEditor(str), str2, Integer.valueOf(i));
    }

    public final void setFloat(String str, String str2, float f) {
        SharedPreferences.Editor editor = getEditor(str);
        this.writeMarks.put(str, Integer.valueOf(0));
        putValue(editor, str2, Float.valueOf(f));
    }

    public final void setContentSizeScale(String str, float f) {
        putValueStatic(getEditor(str), "theme_content_size_scale", Float.valueOf(f));
    }

    public final void setLongTracked(String str, long j, String str2) {
        SharedPreferences.Editor editor = getEditor(str);
        this.writeMarks.put(str, Integer.valueOf(0));
        putValue(editor, str2, Long.valueOf(j));
    }

    public final void setInstallTime(String str, long j) {
        putValueStatic(getEditor(str), "key_current_version_install_time", Long.valueOf(j));
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public final boolean isNewInstall(String str) {
        return getBoolean2(str, "key_new_install", true);
    }

    /**
     * The default comes from the string resource i, used only when the key is absent.
     */
    public final String getStringRes(int i, String str, String str2) {
        return getString(str, str2, this.context.getResources().getString(i));
    }

    public final void setStringPref(String str, String str2, String str3) {
        putValueStatic(getEditor(str), str2, str3);
    }

    public final void putString(String str, String str2, String str3) {
        SharedPreferences.Editor editor = getEditor(str);
        this.writeMarks.put(str, Integer.valueOf(0));
        putValue(editor, str2, str3);
    }

    /**
     * Always edits the "change_icon" file regardless of the key; the removal and its commit run on
     * the worker thread.
     */
    public final void removeAsync(String str) {
        SharedPreferences.Editor editor = getEditor("change_icon");
        this.writeMarks.put("change_icon", Integer.valueOf(0));
        this.handler.post(new RemovePrefTask(editor, str));
    }

    /**
     * Stages the removal only; a later commit on this file is needed to persist it.
     */
    public final void removeKey(String str, String str2) {
        getEditor(str).remove(str2);
    }

    public final void commit(String str) {
        SharedPreferences.Editor editor = getEditor(str);
        Looper.getMainLooper();
        // Same thread split as putValue, except a failing commit off the main thread propagates to
        // the caller.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            editor.commit();
            return;
        }
        this.handler.post(new CommitTask(editor));
    }

    /**
     * Commits every cached editor on the worker thread, so all staged edits land in post order
     * after earlier queued tasks.
     */
    public final void commitAll() {
        this.handler.post(new Runnable() {
            public final void run() {
                ArrayList<SharedPreferences.Editor> editors;
                synchronized (PrefsManager.this) {
                    editors = new ArrayList<>(PrefsManager.this.editorCache.values());
                }
                for (SharedPreferences.Editor commit : editors) {
                    commit.commit();
                }
            }
        });
    }

    public final boolean getUseIconShape(String str) {
        // The default comes from a boolean resource, used when the key is absent.
        return getBoolean2(str, "use_icon_shape", this.context.getResources().getBoolean(R.bool.theme_config_adjust_icon_use_shape));
    }

    public final boolean getBoolean2(String str, String str2, boolean z) {
        SharedPreferences sharedPreferences = this.prefsCache.get(str);
        if (sharedPreferences == null) {
            sharedPreferences = this.context.getSharedPreferences(str, 0);
            this.prefsCache.put(str, sharedPreferences);
        }
        return sharedPreferences.getBoolean(str2, z);
    }

    public final int getPrimeRateClick() {
        SharedPreferences sharedPreferences = this.prefsCache.get("launcher_extra_pre_name");
        if (sharedPreferences == null) {
            sharedPreferences = this.context.getSharedPreferences("launcher_extra_pre_name", 0);
            this.prefsCache.put("launcher_extra_pre_name", sharedPreferences);
        }
        return sharedPreferences.getInt("show_prime_rate_click", 0);
    }

    public final long getLong(String str, long j, String str2) {
        SharedPreferences sharedPreferences = this.prefsCache.get(str);
        if (sharedPreferences == null) {
            sharedPreferences = this.context.getSharedPreferences(str, 0);
            this.prefsCache.put(str, sharedPreferences);
        }
        return sharedPreferences.getLong(str2, j);
    }

    public final Set getIdSet() {
        SharedPreferences sharedPreferences = this.prefsCache.get("mutli_user_pref");
        if (sharedPreferences == null) {
            sharedPreferences = this.context.getSharedPreferences("mutli_user_pref", 0);
            this.prefsCache.put("mutli_user_pref", sharedPreferences);
        }
        // Returns a fresh empty set when absent; a returned stored set should not be modified in
        // place.
        return sharedPreferences.getStringSet("id_set", new HashSet<>());
    }

    public final void setIdSet(HashSet hashSet) {
        SharedPreferences.Editor editor = getEditor("mutli_user_pref");
        this.writeMarks.put("mutli_user_pref", 0);
        // The set is committed as given, so callers should not mutate it afterwards.
        putValue(editor, "id_set", (Object) hashSet);
    }

    public final String getString(String str, String str2, String str3) {
        SharedPreferences sharedPreferences = this.prefsCache.get(str);
        if (sharedPreferences == null) {
            sharedPreferences = this.context.getSharedPreferences(str, 0);
            this.prefsCache.put(str, sharedPreferences);
        }
        return sharedPreferences.getString(str2, str3);
    }

    /**
     * Runs on the prefs worker thread, after every write posted before it.
     */
    public final void postRunnable(Runnable runnable) {
        this.handler.post(runnable);
    }
}
