/*
 * Base for a layout binding that holds a LinearLayout container and a download progress button in
 * public final fields, each assigned once by a subclass constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.liveeffectlib.views.DownloadProgressButton;

public abstract class DownloadButtonBinding extends ViewDataBinding {
  protected DownloadButtonBinding(Object _bindingComponent, View _root, LinearLayout containerLayout,
   DownloadProgressButton downloadButton) {
    // The 0 tells the base class that this binding observes no data fields.
    super(_bindingComponent,_root,0);
    this.containerLayout=containerLayout;
    this.downloadButton=downloadButton;
  }

  @NonNull
  public final LinearLayout containerLayout;
  @NonNull
  public final DownloadProgressButton downloadButton;
}
