/*
 * Uses reflection to replace the handler inside a Toast's internal mTN object with a wrapper. The
 * wrapper swallows a WindowManager.BadTokenException raised while a message is handled instead of
 * letting it crash. A missing field or denied access only prints a stack trace and leaves the
 * toast unchanged.
 */
package util.compat;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class ToastBadTokenFix {
    public static void installSafeHandler(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);

            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);

            Handler target = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(target));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static final class SafeHandler extends Handler {
        private Handler impl;

        public SafeHandler(Handler originHandler) {
            impl = originHandler;
        }

        @Override
        public final void handleMessage(Message msg) {
            try {
                // Only BadTokenException is caught; any other exception from the wrapped handler
                // still propagates.
                impl.handleMessage(msg);
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }
}
