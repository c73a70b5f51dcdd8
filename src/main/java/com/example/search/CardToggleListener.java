/*
 * Flips a card's enabled flag when its checkbox icon is tapped, then asks the adapter to rebind
 * that row so onBindViewHolder redraws the icon and text colour.
 */
package com.example.search;

import android.view.View;

final class CardToggleListener implements View.OnClickListener {
    final CardManager.CardAdapter adapter;
    final CardManager.CardItem item;
    final CardManager.CardViewHolder holder;

    CardToggleListener(CardManager.CardAdapter cardAdapter, CardManager.CardItem cardItem, CardManager.CardViewHolder cardViewHolder) {
        this.adapter = cardAdapter;
        this.item = cardItem;
        this.holder = cardViewHolder;
    }

    @Override
    public void onClick(View v) {
        this.item.enabled = !this.item.enabled;
        // The position is read at click time instead of being captured at bind time, because drags
        // can move the row after it was bound.
        int position = this.holder.getAdapterPosition();
        this.adapter.notifyItemChanged(position);
    }
}
