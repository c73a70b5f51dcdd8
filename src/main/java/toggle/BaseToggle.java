package toggle;

import android.app.Activity;
import android.widget.ImageView;

import widget.ListItemActions;

/**
 * A quick-settings tile of the switch panel in the older form: its label, binding its icon, a
 * toggle on tap and an update on long press, over the switch entry the panel's icon views drive.
 */
public abstract class BaseToggle extends ListItemActions {

    public BaseToggle(Activity activity) {
        super(activity);
    }

    public abstract String getLabel();

    public abstract void onBind(ImageView imageView);

    public abstract void onUnbind();

    public abstract void onUpdate();

    public abstract void toggle();

    @Override
    public final String getTitle() {
        return getLabel();
    }

    @Override
    public final void bindIcon(ImageView iconView) {
        onBind(iconView);
    }

    /** Called when the icon view lets the tile go. */
    @Override
    public final void onPrimaryAction() {
        onUnbind();
    }

    @Override
    public final void onSecondaryAction() {
        onUpdate();
    }

    /** A tap on the icon. */
    @Override
    public final void onRefresh() {
        toggle();
    }
}
