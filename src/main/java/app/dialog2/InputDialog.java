/*
 * Builds a dialog on demand. Callers set up optional cancel and positive buttons and a custom
 * view, then call show. The first show builds a DialogContent, which creates the AlertDialog,
 * swaps in an inflated layout and places those views. Later show calls only re-show that same
 * AlertDialog, so buttons set up after the first show are never placed. A custom view set after
 * showing is attached at once through attachColorPicker.
 */
package app.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ironsource.sdk.mediation.R;
import com.liveeffectlib.colorpicker.ColorPickerLayout;
import android.view.Gravity;

public final class InputDialog {
    Context context;
    private AlertDialog dialog;
    private DialogContent content;
    private Button negativeButton;
    private Button positiveButton;
    private boolean shown = false;
    private View customView;
    private LinearLayout.LayoutParams buttonParams;

    /**
     * Built once, by the first show. Its constructor does all the window setup and reads the
     * button and custom view fields as they stand at that moment.
     */
    final class DialogContent {
        // Lets the focus listener reach the dialog's context
        final InputDialog owner = InputDialog.this;
        Window window;
        private LinearLayout buttonBar;
        private TextView titleView;

        DialogContent() {
            dialog = (new android.app.AlertDialog.Builder(context)).create();
            // The dialog is shown before its content is replaced. Calling setContentView after
            // show swaps the AlertDialog's own layout for the inflated one.
            dialog.show();
            // Clearing these flags lets an input view added to the panel take focus and bring up
            // the soft keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            window = dialog.getWindow();
            View windowView = LayoutInflater.from(context).inflate(2131558711, null);
            windowView.setFocusable(true);
            windowView.setFocusableInTouchMode(true);
            window.setBackgroundDrawableResource(2131232026);
            window.setContentView(windowView);
            dialog.setCancelable(true);
            WindowManager.LayoutParams attributes = new WindowManager.LayoutParams
                    (WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                            PixelFormat.TRANSLUCENT);

            titleView = window.findViewById(androidx.media.R.id.title);
            TextView messageView = window.findViewById(androidx.preference.R.id.message);
            buttonBar = window.findViewById(2131362066);
            // Only the panel swap happens here. The focus listener and input focus set up by
            // attachColorPicker apply only when setCustomView is called after showing.
            if (customView != null) {
                ViewGroup contentPanel = window.findViewById(2131362195);
                contentPanel.removeAllViews();
                contentPanel.addView(customView);
            }
            titleView.setVisibility(View.GONE);

            if (positiveButton != null) {
                buttonBar.addView(positiveButton);
            }
            // The cancel button shares the LayoutParams object made in addCancelButton, so these
            // margins are written into that instance. When the positive button is already present,
            // the cancel button goes to index 1, after it, with a 12 dp left gap and a 9 dp bottom
            // gap. Otherwise it is appended with no margins.
            if (buttonParams != null && negativeButton != null) {
                if (buttonBar.getChildCount() > 0) {
                    buttonParams.setMargins(dpToPx(12.0f), 0, 0, dpToPx(9.0f));
                    negativeButton.setLayoutParams(buttonParams);
                    buttonBar.addView(negativeButton, 1);
                } else {
                    negativeButton.setLayoutParams(buttonParams);
                    buttonBar.addView(negativeButton);
                }
            }

            if (negativeButton == null && positiveButton == null) {
                buttonBar.setVisibility(View.GONE);
            }
            dialog.setCanceledOnTouchOutside(true);
        }

        /**
         * Replaces the panel's contents with the picker at full width, then focuses its direct
         * children. AutoCompleteTextView is a kind of EditText, so both loops visit such children.
         * The last request wins: the last AutoCompleteTextView child if there is one, otherwise
         * the last EditText child. Nested fields are not searched.
         */
        public final void attachColorPicker(ColorPickerLayout colorPickerLayout) {
            ViewGroup customPanel = window.findViewById(2131362195);
            customPanel.removeAllViews();
            colorPickerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            colorPickerLayout.setOnFocusChangeListener(new SoftInputFocusListener(this));
            customPanel.addView(colorPickerLayout);

            for (int childIndex = 0; childIndex < colorPickerLayout.getChildCount(); childIndex++) {
                if (colorPickerLayout.getChildAt(childIndex) instanceof EditText) {
                    EditText editText1 = (EditText) colorPickerLayout.getChildAt(childIndex);
                    editText1.setFocusable(true);
                    editText1.requestFocus();
                    editText1.setFocusableInTouchMode(true);
                }
            }

            for (int childIndex = 0; childIndex < colorPickerLayout.getChildCount(); childIndex++) {
                if (colorPickerLayout.getChildAt(childIndex) instanceof AutoCompleteTextView) {
                    AutoCompleteTextView multiAutoCompleteTextView = (AutoCompleteTextView) colorPickerLayout.getChildAt(childIndex);
                    multiAutoCompleteTextView.setFocusable(true);
                    multiAutoCompleteTextView.requestFocus();
                    multiAutoCompleteTextView.setFocusableInTouchMode(true);
                }
            }
        }
    }

    public InputDialog(Activity activity) {
        context = activity;
    }

    /**
     * dialog is assigned only when show first builds DialogContent, so this must not be called
     * before show.
     */
    public final void dismiss() {
        dialog.dismiss();
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, which rounds the result. At
     * density 2.75, 12 dp gives 33.5, so 33, and 9 dp gives 25.25, so 25.
     */
    private int dpToPx(float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * buttonParams keeps this button's params object for reuse when DialogContent places it.
     */
    public final void addCancelButton(int color) {
        negativeButton = new Button(context);
        buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        negativeButton.setLayoutParams(buttonParams);
        negativeButton.setTextColor(color);
        negativeButton.setBackgroundResource(2131230921);
        negativeButton.setText(R.string.cancel);
        negativeButton.setTextSize(14.0f);
        negativeButton.setGravity(Gravity.CENTER);
        negativeButton.setOnClickListener(new DismissClickListener(this));
    }

    public final void addPositiveButton(int color, View.OnClickListener clickListener) {
        positiveButton = new Button(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        positiveButton.setLayoutParams(layoutParams);
        positiveButton.setBackgroundResource(2131230921);
        positiveButton.setTextColor(color);
        positiveButton.setText(2131886496);
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setTextSize(14.0f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins replace the first params: 2 dp left, 12 dp right and 9 dp bottom.
        layoutParams2.setMargins(dpToPx(2.0f), 0, dpToPx(12.0f), dpToPx(9.0f));
        positiveButton.setLayoutParams(layoutParams2);
        positiveButton.setOnClickListener(clickListener);
    }

    public final void setCustomView(ColorPickerLayout colorPickerLayout) {
        customView = colorPickerLayout;
        if (content != null) {
            content.attachColorPicker(colorPickerLayout);
        }
    }

    /**
     * The shown flag keeps DialogContent from being built twice. After a dismiss, show brings back
     * the same dialog with its earlier content.
     */
    public final void show() {
        if (!shown) {
            content = new DialogContent();
        } else {
            dialog.show();
        }
        shown = true;
    }
}
