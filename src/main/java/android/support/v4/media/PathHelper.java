/*
 * Forwards single calls for a scaled wallpaper drawable, remote-control metadata, cursor row
 * values, path combination and print write failure.
 */
package android.support.v4.media;

import android.app.WallpaperManager;
import android.database.MatrixCursor;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Parcelable;
import android.print.PrintDocumentAdapter;

public final class PathHelper {
   public static Drawable getBuiltInDrawableScaled(WallpaperManager manager, int width, int height) {
      // scaleToFit is false and the alignment is 0.5 on both axes, so the drawable is centered
      // within width by height.
      return manager.getBuiltInDrawable(width, height, false, 0.5F, 0.5F);
   }

   public static String getStringField(RemoteController.MetadataEditor editor) {
      // The default is the text "null", not a null reference.
      return editor.getString(7, "null");
   }

   public static void addBooleanValue(MatrixCursor.RowBuilder builder, Integer value) {
      builder.add("boolean_value", value);
   }

   public static void opPaths(Path path, Path other, Path.Op op) {
      // path is both the first operand and the result: it becomes path combined with other under
      // op.
      path.op(other, op);
   }

   public static void putParcelable(RemoteControlClient.MetadataEditor editor, Parcelable value) {
      editor.putObject(101, value);
   }

   public static void notifyWriteFailed(PrintDocumentAdapter.WriteResultCallback callback) {
      // No error message is given to the callback.
      callback.onWriteFailed(null);
   }
}
