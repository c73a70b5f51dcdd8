/*
 * Captures an adapter, an item index and its ButtonHolder at creation. A later click forwards all
 * three to ProgressButtonAdapter.dispatchItemClick.
 */
package app.gallery;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final ProgressButtonAdapter owner;
    public final int index;
    public final ProgressButtonAdapter.ButtonHolder item;

    public ItemClickListener(ProgressButtonAdapter progressButtonAdapter, int index, ProgressButtonAdapter.ButtonHolder buttonHolder) {
        this.owner = progressButtonAdapter;
        this.index = index;
        this.item = buttonHolder;
    }

    @Override
    public final void onClick(View view) {
        ProgressButtonAdapter.dispatchItemClick(this.owner, this.index, this.item);
    }
}
