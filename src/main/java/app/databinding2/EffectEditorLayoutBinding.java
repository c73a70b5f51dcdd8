/*
 * Holds the editor layout's views as public final fields, so callers reach them without looking
 * them up. A subclass creates it and passes views already found by mapBindings. The base
 * ViewDataBinding is told there are no observable fields to track.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.util.FlowLayout;
import com.liveeffectlib.views.BackEditText;

public abstract class EffectEditorLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final BackEditText inputEdit;

  @NonNull
  public final FlowLayout tagFlowFive;

  @NonNull
  public final FlowLayout tagFlowFour;

  @NonNull
  public final FlowLayout tagFlowOne;

  @NonNull
  public final FlowLayout tagFlowThree;

  @NonNull
  public final FlowLayout tagFlowTwo;

  @NonNull
  public final TextView titleFour;

  @NonNull
  public final TextView titleOne;

  @NonNull
  public final TextView titleThree;

  @NonNull
  public final TextView titleTwo;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final ScrollView scrollView;

  /**
   * After the first three views, the parameters run tagFlowFive, then each flow group from one to
   * four followed by its title, which is not the field order. Callers must follow this parameter
   * order, because same-typed neighbours can be swapped without a compile error.
   */
  protected EffectEditorLayoutBinding(Object _bindingComponent, View _root,
      ImageView backImage, ImageView clearImage, BackEditText inputEdit, FlowLayout tagFlowFive,
      FlowLayout tagFlowOne, TextView titleOne, FlowLayout tagFlowTwo, TextView titleTwo,
      FlowLayout tagFlowThree, TextView titleThree, FlowLayout tagFlowFour, TextView titleFour,
      RecyclerView listView, FrameLayout containerFrame, ScrollView scrollView) {
    // The 0 is the count of local observable fields, which is why the subclass's onFieldChange has
    // nothing to handle.
    super(_bindingComponent, _root, 0);
    this.backImage = backImage;
    this.clearImage = clearImage;
    this.inputEdit = inputEdit;
    this.tagFlowFive = tagFlowFive;
    this.tagFlowFour = tagFlowFour;
    this.tagFlowOne = tagFlowOne;
    this.tagFlowThree = tagFlowThree;
    this.tagFlowTwo = tagFlowTwo;
    this.titleFour = titleFour;
    this.titleOne = titleOne;
    this.titleThree = titleThree;
    this.titleTwo = titleTwo;
    this.listView = listView;
    this.containerFrame = containerFrame;
    this.scrollView = scrollView;
  }
}
