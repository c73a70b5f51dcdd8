/*
 * Image view that acts as the clickable face of one switch item. bind stores the item and lets it
 * set this view's icon. A tap calls the item's onRefresh and a long press calls onSecondaryAction.
 * unbind calls the item's onPrimaryAction once and then clears it.
 */
package com.model.creative.switchwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import widget.ListItemActions;

public class SwitchViewImageView extends ImageView implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Null while unbound; then taps and long presses do nothing.
     */
    private ListItemActions item;

    public SwitchViewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setOnLongClickListener(this);

    }

    public SwitchViewImageView(Context context,
                               AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
        setOnLongClickListener(this);

    }
    /**
     * After clearing, a second call does nothing, so the primary action runs at most once per
     * bind.
     */
    public final void unbind(){

        if(item!=null) {
            item.onPrimaryAction();
            this.item=null;
        }

    }
    /**
     * Any previous item is released before the new one is stored. item must not be null.
     */
    public final void bind(ListItemActions item) {
        unbind();
        this.item=item;
        this.item.bindIcon(this);
    }

    /**
     * Nothing happens for a tap made before bind or after unbind.
     */
    public final void onClick(View view) {
        if(this.item!=null){

            this.item.onRefresh();
        }
    }
    /**
     * Returns true even when unbound, so the long press is always consumed.
     */
    public final boolean onLongClick(View view) {
        if(this.item!=null){

            this.item.onSecondaryAction();
        }
        return true;
    }
}
