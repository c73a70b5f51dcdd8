/*
 * Builds a widget row from four switch keys loaded for the widget id and binds each key's action
 * item to an image view. A settings button on the row opens SettingSwitchActivity for this id. The
 * row view takes the widget id as its view id, which is how detach later finds it to unbind the
 * four images. A receiver registered on attach rebuilds the row for update intents carrying this
 * id, and attach also rebuilds after a detach has released the switches.
 */
package widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.SwitchFactory;
import com.model.creative.launcher.LauncherKKWidgetHostView;
import com.model.creative.launcher.R;
import com.model.creative.switchwidget.SettingSwitchActivity;
import com.model.creative.switchwidget.SwitchViewImageView;

import switchgrid.SwitchItemLoader;

import java.util.ArrayList;

/**
 * Hosts a row of four switches and a settings button. It re-binds when an update broadcast carries
 * its own widget id, and when it is attached again after a detach released its switches.
 */
public final class SwitchWidgetHostView extends LauncherKKWidgetHostView
{
    /**
     * Inflated layout that holds the row; bindSwitches empties it and adds a fresh row each time.
     */
    private ViewGroup container;
    /**
     * Switch keys from SwitchItemLoader; the first four entries are read, so a list with fewer
     * than four makes bindSwitches throw.
     */
    private ArrayList permissionHandlers;
    /**
     * Used as the key for the loader and the settings screen, and as the view id of the current
     * row.
     */
    private int widgetId = 0;
    /** Set when onDetachedFromWindow has released the switches, so the next attach binds them again. */
    private boolean switchesReleased;

    public SwitchWidgetHostView(Context context, int id) {
        super(context, null);
        this.widgetId = id;

        // Inflating with this view as root attaches the layout to the host. updateReceiver is
        // already set at this point, since field initializers run before the constructor body.
        container = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131558964, this);
        bindSwitches();
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Looks up the row by the widget id given to it in bindSwitches; the lookup is repeated
        // for each of the four images.
        SwitchViewImageView imageView1 = ((View) this.findViewById(this.widgetId)).findViewById(R.id.image1);
        SwitchViewImageView imageView2 = ((View) this.findViewById(this.widgetId)).findViewById(R.id.image2);
        SwitchViewImageView imageView3 = ((View) this.findViewById(this.widgetId)).findViewById(R.id.image3);
        SwitchViewImageView imageView4 = ((View) this.findViewById(this.widgetId)).findViewById(R.id.image4);
        imageView1.unbind();
        imageView2.unbind();
        imageView3.unbind();
        imageView4.unbind();
        switchesReleased = true;

        // unregisterReceiver throws for a receiver that is not registered. Failures are ignored;
        // the field is kept, so onAttachedToWindow registers the same receiver again.
        if (updateReceiver != null)
        {
            try {
                getContext().unregisterReceiver(updateReceiver);
            } catch (Exception ignored) {
            }
        }
    }

    private void bindSwitches()
    {
        Context context = getContext();

        permissionHandlers = SwitchItemLoader.load(widgetId, context);

        View substitutionView = View.inflate(context, 2131558968, null);
        substitutionView.setId(widgetId);

        // The context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) context;
        ListItemActions item1 = SwitchFactory.createSwitch(activity, (String) permissionHandlers.get(0));
        ListItemActions item2 = SwitchFactory.createSwitch(activity, (String) permissionHandlers.get(1));
        ListItemActions item3 = SwitchFactory.createSwitch(activity, (String) permissionHandlers.get(2));
        ListItemActions item4 = SwitchFactory.createSwitch(activity, (String) permissionHandlers.get(3));

        SwitchViewImageView imageView1 = substitutionView.findViewById(R.id.image1);
        SwitchViewImageView imageView2 = substitutionView.findViewById(R.id.image2);
        SwitchViewImageView imageView3 = substitutionView.findViewById(R.id.image3);
        SwitchViewImageView imageView4 = substitutionView.findViewById(R.id.image4);

        View settingsButton = substitutionView.findViewById(R.id.imageSettings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The widget id goes in the WidgetId extra so the settings screen works on this
                // widget's switches.
                Intent intent = new Intent(context, SettingSwitchActivity.class);
                intent.putExtra("WidgetId", widgetId);
                context.startActivity(intent);
            }
        });

        imageView1.bind(item1);
        imageView2.bind(item2);
        imageView3.bind(item3);
        imageView4.bind(item4);

        // Removing first leaves exactly one row in the container after every rebind.
        container.removeAllViews();
        container.addView(substitutionView);
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (intent == null) {
                return;
            }

            // A missing extra reads as 0, so only a widget whose id is 0 treats such an intent as
            // its own.
            int widgetId = intent.getIntExtra("WidgetId", 0);
            if (SwitchWidgetHostView.this.widgetId != widgetId) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.equals(action,"com.model.creative..switchwidget.ACTION_SWITCH_WIDGET_UPDATE")) {
                bindSwitches();
            }
        }
    };

    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registered on every attach, matching the unregister in onDetachedFromWindow.
        getContext().registerReceiver(updateReceiver, new IntentFilter("com.model.creative..switchwidget.ACTION_SWITCH_WIDGET_UPDATE"));
        // Rebinds only after a detach released the switches, so the first attach after
        // construction does not bind a second time.
        if (switchesReleased) {
            switchesReleased = false;
            bindSwitches();
        }
    }
}
