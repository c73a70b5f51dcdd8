/*
 * Dialog with a title, a message, an action button and a cancel button. Callers set the text and
 * two optional listeners before showing it; the action button passes its click to the secondary
 * listener and leaves the dialog open, while cancel passes its click to the primary listener and
 * then dismisses. Both listeners are package-visible fields so the two click-listener classes can
 * read them at click time.
 */
package launcher.suggest;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.model.creative.launcher.R;

public final class AppActionDialog extends Dialog {
    View.OnClickListener primaryClickListener;
    View.OnClickListener secondaryClickListener;
    private TextView actionButton;
    private TextView messageView;
    private TextView titleView;

    public AppActionDialog(@NonNull Context context) {
        super(context, R.style.smart_suggest_dialog_style);
        setContentView(R.layout.smart_suggest_app_action_dialog);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.action_layout);
        this.actionButton = (TextView) findViewById(R.id.smart_suggest_action);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        this.messageView = (TextView) findViewById(R.id.smart_suggest_msg);
        this.titleView = (TextView) findViewById(R.id.smart_suggest_title);
        View cancelView = (TextView) findViewById(R.id.cancel);
        // The listeners read the dialog's fields only when clicked, so setters called after
        // construction still take effect.
        this.actionButton.setOnClickListener(new ExtraClickListener(this));
        cancelView.setOnClickListener(new DismissClickListener(this));
    }

    public final void setPrimaryClickListener(View.OnClickListener onClickListener) {
        this.primaryClickListener = onClickListener;
    }

    public final void setSecondaryClickListener(View.OnClickListener onClickListener) {
        this.secondaryClickListener = onClickListener;
    }

    public final void setTitleText(String title) {
        TextView textView = this.titleView;
        // If the layout has no such view the text is silently dropped instead of throwing.
        if (textView != null) {
            textView.setText(title);
        }
    }

    public final void setMessageText(String message) {
        TextView textView = this.messageView;
        if (textView != null) {
            textView.setText(message);
        }
    }
}
