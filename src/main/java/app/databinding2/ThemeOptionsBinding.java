/*
 * Holds the options screen's views as public final fields: two RadioButtons, five
 * AppCompatRadioButtons, two RadioGroups, a seek bar, a pager, a list, two texts, an image, a
 * LinearLayout and a ConstraintLayout. A subclass passes in views found in its layout.
 * ViewDataBinding is given 0 observable fields, so nothing is observed for changes.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ThemeOptionsBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton firstRadio;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RadioButton secondRadio;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final AppCompatRadioButton radioFive;

  @NonNull
  public final AppCompatRadioButton radioFour;

  @NonNull
  public final AppCompatRadioButton radioOne;

  @NonNull
  public final AppCompatRadioButton radioTwo;

  @NonNull
  public final AppCompatRadioButton radioThree;

  @NonNull
  public final RadioGroup groupOne;

  @NonNull
  public final RadioGroup groupTwo;

  /**
   * The parameter order differs from the field order: seekBar comes after the two groups, and the
   * radios run five, two, three, one, four. Neighbouring parameters share types, so a caller that
   * follows field order still compiles but assigns the wrong views. Match arguments by parameter
   * name.
   */
  protected ThemeOptionsBinding(Object _bindingComponent, View _root,
      RadioButton firstRadio, ImageView image, ConstraintLayout contentLayout,
      RadioButton secondRadio, RecyclerView recyclerView, TextView titleText, TextView subtitleText,
      ViewPager2 pager, LinearLayout tabLayout, AppCompatRadioButton radioFive,
      RadioGroup groupOne, RadioGroup groupTwo, AppCompatSeekBar seekBar,
      AppCompatRadioButton radioTwo, AppCompatRadioButton radioThree,
      AppCompatRadioButton radioOne, AppCompatRadioButton radioFour) {
    // Zero local observable fields means the subclass's onFieldChange has nothing to report.
    super(_bindingComponent, _root, 0);
    this.firstRadio = firstRadio;
    this.image = image;
    this.contentLayout = contentLayout;
    this.secondRadio = secondRadio;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.seekBar = seekBar;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.radioFive = radioFive;
    this.radioFour = radioFour;
    this.radioOne = radioOne;
    this.radioTwo = radioTwo;
    this.radioThree = radioThree;
    this.groupOne = groupOne;
    this.groupTwo = groupTwo;
  }
}
