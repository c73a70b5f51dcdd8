/*
 * Base for a binding that exposes a RadioGroup and four AppCompat radio buttons as public final
 * fields, filled once by a subclass constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

public abstract class RadioGroupBinding extends ViewDataBinding {
  /**
   * The parameter order puts radioGroup third, between the second and third buttons, and each
   * argument is stored in the field of the same name.
   */
  protected RadioGroupBinding(Object _bindingComponent, View _root, AppCompatRadioButton radioButtonFirst,
   AppCompatRadioButton radioButtonSecond, RadioGroup radioGroup, AppCompatRadioButton radioButtonThird,
   AppCompatRadioButton radioButtonFourth) {
    super(_bindingComponent,_root,0);
    this.radioButtonFirst=radioButtonFirst;
    this.radioButtonSecond=radioButtonSecond;
    this.radioGroup=radioGroup;
    this.radioButtonThird=radioButtonThird;
    this.radioButtonFourth=radioButtonFourth;
  }

  @NonNull
  public final AppCompatRadioButton radioButtonFirst;
  @NonNull
  public final AppCompatRadioButton radioButtonSecond;
  @NonNull
  public final RadioGroup radioGroup;
  @NonNull
  public final AppCompatRadioButton radioButtonThird;
  @NonNull
  public final AppCompatRadioButton radioButtonFourth;
}
