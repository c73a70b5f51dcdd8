/*
 * Base for a layout that is a single AppCompatRadioButton, exposed as radioButton. Because 0
 * observable fields are passed up, the base never tracks data changes.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

public abstract class RadioButtonBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton radioButton;

  protected RadioButtonBinding(Object _bindingComponent, View _root,
      AppCompatRadioButton radioButton) {
    super(_bindingComponent, _root, 0);
    this.radioButton = radioButton;
  }
}
