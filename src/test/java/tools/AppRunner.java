/*
 * Starts a chosen activity, or the launcher activity, under Robolectric with native graphics. It
 * prints its view tree and draws the decor view into a PNG. start builds the intent from the
 * activity and extras system properties, sets the activity up, prints, idles the main looper and
 * renders; print recurses with safeName for ids.
 */
package tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts one activity of the manifest in Robolectric, as the README's start command does:
 * mvn -q test -Dtest=AppRunner [-Dactivity=class.Name] [-Dextras=key=value,key2=value2]
 * It is left out of the plain test run. Without -Dactivity it starts the manifest's launcher activity. It prints the view tree and
 * saves a picture of the window to target/screen-&lt;Activity&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent;
        // Without a name, a MAIN/LAUNCHER intent limited to the app's package resolves the
        // component. Otherwise the name is joined to the package, so it must be a full class name.
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        } else {
            intent = new Intent().setComponent(new ComponentName(context.getPackageName(), name));
        }
        String extras = System.getProperty("extras", "");
        if (!extras.isEmpty()) {
            // Pairs are split on commas, then on their first "=" only, and every value becomes a
            // String extra. For example, "a=b=c,d" gives a="b=c" and d="".
            for (String pair : extras.split(",")) {
                String[] kv = pair.split("=", 2);
                intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The tree is printed before the looper is idled; the picture is drawn afterwards.
        print(root, "");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Bitmap.createBitmap rejects zero sizes, so each side is at least 1. The file path is
        // relative to the working directory.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen-" + cls.getSimpleName() + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Ids appear only when positive. Each level adds two spaces, and any view that is not
        // VISIBLE is marked hidden.
        String id = view.getId() > 0 ? " id=" + safeName(view) : "";
        String text = view instanceof TextView ? " text=\"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            // An id with no resource entry makes the lookup throw, so it is shown in hex instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(view.getId());
        }
    }
}
