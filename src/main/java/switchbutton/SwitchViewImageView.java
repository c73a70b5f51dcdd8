package switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.quicksettings2.SwitchTile;

/**
 * Image view tied to at most one SwitchTile. Setting a tile binds it (and unbinds the previous
 * one); a click toggles it and a long press opens its settings.
 */
public class SwitchViewImageView extends ImageView implements View.OnClickListener, View.OnLongClickListener {
    private SwitchTile tile;

    public SwitchViewImageView(Context context) {
        this(context, null);
    }

    public SwitchViewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public final void setOnStateListener(SwitchTile newTile) {
        release();
        this.tile = newTile;
        if (newTile != null) {
            newTile.bind(this);
        }
    }

    /** Unbinds the tile; a second call does nothing. */
    public final void release() {
        if (this.tile != null) {
            this.tile.unbind();
            this.tile = null;
        }
    }

    public final void onClick(View v) {
        if (this.tile != null) {
            this.tile.onToggle();
        }
    }

    public final boolean onLongClick(View v) {
        if (this.tile != null) {
            this.tile.openSettings();
        }
        return true;
    }
}
