/*
 * Protects a Toast from crashing when its internal handler throws BadTokenException while handling
 * a message. hookToastHandler reaches the private mTN and mHandler fields by reflection and
 * replaces the handler with a wrapper that delegates each message and swallows that exception. The
 * hook covers only messages handled after the call.
 */
package app.util2;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class ToastCompat {

    // Forwards to the toast's original handler and swallows BadTokenException.
    private static final class SafeToastHandler extends Handler {
        /**
         * This is the toast's original handler, and every message is passed to it.
         */
        private Handler delegate;

        /**
         * The no-argument Handler constructor binds to the calling thread's looper, so the hook
         * must run on a thread that has one, such as the main thread.
         */
        public SafeToastHandler(Handler handler) {
            this.delegate = handler;
        }

        @Override
        public final void handleMessage(Message message) {
            try {
                this.delegate.handleMessage(message);
            } catch (WindowManager.BadTokenException unused) {
            }
        }
    }

    @TargetApi(24)
    public static void hookToastHandler(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            handlerField.set(tn, new SafeToastHandler((Handler) handlerField.get(tn)));
        } catch (NoSuchFieldException | IllegalAccessException e2) {
            e2.printStackTrace();
        }
    }
}
