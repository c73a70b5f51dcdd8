package util.compat;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class ToastBadTokenFix {
    public static void installSafeHandler(Toast toast) {
        try {
            Field field = Toast.class.getDeclaredField("mTN");
            field.setAccessible(true);
            Object obj = field.get(toast);

            Field field2 = obj.getClass().getDeclaredField("mHandler");
            field2.setAccessible(true);

            Handler target = (Handler) field2.get(obj);
            field2.set(obj, new SafeHandler(target));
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
                impl.handleMessage(msg);
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }
}
