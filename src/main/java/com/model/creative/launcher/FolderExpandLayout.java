/*
 * Shows a folder's contents on the desktop as a small grid of icons, in one of two styles taken
 * from the folder info. Style 0 is a 3-column grid of up to 9 cells, and style 1 is a single
 * 4-column row of up to 4 cells. setupLayout binds a folder icon, picks the grid and installs an
 * adapter over a sorted copy of the folder contents. onMeasure sizes the view from the parent
 * CellLayout's cells and sets the cell size the adapter reads. The last cell draws up to three
 * icons as a stack and opens the folder when clicked, and notifyDataSetChanged re-sorts after the
 * contents change.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.media.ContextStringHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.slidingmenu.lib.BlurConstraintLayout;

import java.util.ArrayList;
import java.util.Collections;

public class FolderExpandLayout extends BlurConstraintLayout {
    /**
     * Set by setupLayout; onMeasure returns early while it is null, and clicks on the stack cell
     * and long clicks are forwarded as if made on this icon.
     */
    FolderIcon folderIcon;
    private FolderInfo folderInfo;
    /**
     * Cell size computed in onMeasure and read by onBindViewHolder, so binding relies on a measure
     * pass having run.
     */
    private int itemHeight;
    private int itemWidth;
    ActivityContext launcher;
    private IconCache iconCache;
    /**
     * Copied from the folder info; any value other than 0 gets the default measure, the 4-column
     * grid, the 4-cell cap and no stack cell.
     */
    public int expandStyle = 0;
    /**
     * Found in onFinishInflate, so setupLayout must run after inflation.
     */
    private RecyclerView recyclerView;

    final class FolderExpandItemHolder extends RecyclerView.ViewHolder {
        BubbleTextView bubbleTextView;

        FolderExpandItemHolder(BubbleTextView bubbleTextView) {
            super(bubbleTextView);
            this.bubbleTextView = bubbleTextView;
        }
    }

    final class Adapter extends RecyclerView.Adapter {
        /**
         * The folder's own contents list, kept so notifyDataSetChanged can copy it again.
         */
        private ArrayList<ShortcutInfo> infos;
        /**
         * Sorted copy that binding and the item count read; it is rebuilt rather than sorted in
         * place, so the folder's own list keeps its order.
         */
        private ArrayList<ShortcutInfo> sortInfos;

        Adapter(ArrayList<ShortcutInfo> arrayList) {
            this.infos = arrayList;
            this.sortInfos = new ArrayList<>(this.infos);
            // Both styles sort with a GridComparator built with 3.
            Collections.sort(this.sortInfos, new Folder.GridComparator(3));
        }

        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BubbleTextView bubbleTextView = (BubbleTextView) LayoutInflater.from(getContext()).inflate(R.layout.item_icon,parent, false);
            bubbleTextView.setTextVisibility(false);
            return new FolderExpandItemHolder(bubbleTextView);
        }

        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BitmapDrawable bitmapDrawable;
            FolderExpandItemHolder folderExpandItemHolder = (FolderExpandItemHolder) holder;
            ShortcutInfo shortcutInfo = (ShortcutInfo) this.sortInfos.get(position);
            BubbleTextView bubbleTextView = (BubbleTextView) folderExpandItemHolder.bubbleTextView;
            ViewGroup.LayoutParams layoutParams = bubbleTextView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = FolderExpandLayout.this.itemWidth;
            layoutParams.height = FolderExpandLayout.this.itemHeight;
            // The last visible cell shows a stack of the remaining icons
            boolean showStack = true;
            // The stack cell is the last cell of each style: index 8 of 9 in style 0 and index 3
            // of 4 in style 1. It is chosen whether or not more items follow, so with exactly 9
            // items in style 0 the ninth cell still draws as a stack.
            if (!(FolderExpandLayout.this.expandStyle == 0 && position == 8 || FolderExpandLayout.this.expandStyle == 1 && position == 3)) {
                showStack = false;
            }
            if (showStack) {
                Bitmap[] bitmapArr = new Bitmap[3];
                bitmapArr[0] = shortcutInfo.getIcon(FolderExpandLayout.this.iconCache);
                // Slots 1 and 2 stay null when the list ends; for example, 10 items in style 0
                // fill slot 1 with item 9 and leave slot 2 null.
                if (this.sortInfos.size() > position + 1) {
                    bitmapArr[1] = ((ShortcutInfo) this.sortInfos.get(position + 1)).getIcon(FolderExpandLayout.this.iconCache);
                }
                if (this.sortInfos.size() > position + 2) {
                    bitmapArr[2] = ((ShortcutInfo) this.sortInfos.get(position + 2)).getIcon(FolderExpandLayout.this.iconCache);
                }
                Canvas canvas = new Canvas();
                // Flags 3 turn on anti-aliasing and bitmap filtering for the drawing below.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
                Bitmap bitmap = bitmapArr[0];
                // The output has the size of the first icon; the other icons are drawn at their
                // own size from the same origin.
                Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(createBitmap);
                int width = bitmap.getWidth();
                int center = width / 2;
                // Scales to 80% around the point (width/2, width/2), which leaves room inside the
                // bitmap for the offset layers.
                canvas.scale(0.8f, 0.8f, (float) center, (float) center);
                if (bitmapArr[2] != null) {
                    // The translations add up: the back layer sits at -5% of the width, the middle
                    // at 0 and the front at +5%. For a 100 px icon that is (-5,-5), (0,0) and
                    // (5,5) before the 0.8 scale.
                    float backShift = ((float) (-width)) * 0.05f;
                    canvas.translate(backShift, backShift);
                    canvas.drawBitmap(bitmapArr[2], 0.0f, 0.0f, null);
                } else {
                    // A missing third icon is drawn as the first icon tinted white at half alpha
                    // (128 of 255), so the stack always shows three layers.
                    Paint paint = new Paint();
                    paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                    paint.setAlpha(128);
                    float backShift = ((float) (-width)) * 0.05f;
                    canvas.translate(backShift, backShift);
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                }
                if (bitmapArr[1] != null) {
                    float middleShift = ((float) width) * 0.05f;
                    canvas.translate(middleShift, middleShift);
                    canvas.drawBitmap(bitmapArr[1], 0.0f, 0.0f, null);
                } else {
                    // A missing second icon is drawn with the same white half-alpha tint of the
                    // first icon.
                    Paint paint = new Paint();
                    paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                    float middleShift = ((float) width) * 0.05f;
                    canvas.translate(middleShift, middleShift);
                    paint.setAlpha(128);
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                }
                float frontShift = ((float) width) * 0.05f;
                canvas.translate(frontShift, frontShift);
                canvas.drawBitmap(bitmapArr[0], 0.0f, 0.0f, null);
                bitmapDrawable = new BitmapDrawable(createBitmap);
                bubbleTextView.applyCompoundDrawables(bitmapDrawable);
            } else {
                bubbleTextView.applyFromShortcutInfo(shortcutInfo,iconCache);
            }
            bubbleTextView.setTextVisibility(false);
            bubbleTextView.updateIconScale(0.8f);
            int iconWidth = bubbleTextView.getIcon().getBounds().width();
            // Pads top and bottom equally to centre the icon vertically, using its width as its
            // height; for example, a 120 px cell and an 80 px icon give 20 px on each side.
            bubbleTextView.setPadding(0, (FolderExpandLayout.this.itemHeight - iconWidth) / 2, 0, (FolderExpandLayout.this.itemHeight - iconWidth) / 2);
            bubbleTextView.setCompoundDrawablePadding(0);
            bubbleTextView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    if (launcher instanceof Launcher) {
                        // The stack cell opens the folder through its icon, and other cells pass
                        // their own view; nothing happens unless the context is a Launcher.
                        if ((FolderExpandLayout.this.expandStyle != 0 || position != 8) && (FolderExpandLayout.this.expandStyle != 1 || position != 3)) {
                            ((Launcher) FolderExpandLayout.this.launcher).onClick(v);
                        } else {
                            ((Launcher) FolderExpandLayout.this.launcher).onClick(FolderExpandLayout.this.folderIcon);
                        }
                    }
                }
            });
            bubbleTextView.setOnLongClickListener(new View.OnLongClickListener() {
                // A long click on any cell becomes a long click on the folder icon; returning
                // false leaves the event unconsumed.
                public final boolean onLongClick(View v) {
                    if (launcher instanceof Launcher) {
                        ((Launcher) FolderExpandLayout.this.launcher).onLongClick(FolderExpandLayout.this.folderIcon);
                    }
                    return false;
                }
            });
        }

        public final int getItemCount() {
            // Caps the cells at 9 or 4; for example, 12 items in style 0 show 9 cells, and the
            // ninth stacks items 8 to 10.
            return Math.min(this.sortInfos.size(), FolderExpandLayout.this.expandStyle == 0 ? 9 : 4);
        }
    }

    public FolderExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resolves the hosting activity context; Launcher-only actions check its type before
        // casting.
        launcher = (ActivityContext) ContextStringHelper.lookupContext(context);
        iconCache = LauncherAppState.getInstance(context).getIconCache();
        setRoundCorner((int) getResources().getDimensionPixelSize(R.dimen.folder_cell_corner_size));
    }

    public final void setupLayout(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
        this.folderInfo = folderIcon.getFolderInfo();
        this.expandStyle = folderInfo.expandStyle;
        if (this.expandStyle == 0) {
            // A vertical grid (orientation 1) with 3 spans for style 0 and 4 for every other
            // style.
            this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, 1, false));
        } else {
            this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, 1, false));
        }
        // The adapter keeps a reference to the folder's contents list, not a copy.
        this.recyclerView.setAdapter(new Adapter(this.folderInfo.contents));
        this.recyclerView.setOnLongClickListener(new View.OnLongClickListener() {
            public final boolean onLongClick(View v) {
                if (launcher instanceof Launcher) {
                    ((Launcher) FolderExpandLayout.this.launcher).onLongClick(folderIcon);
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds and re-sorts the copy from the folder's list before notifying, so added, removed or
     * moved items show. It does nothing before setupLayout has installed an adapter.
     */
    public final void notifyDataSetChanged() {
        if (this.recyclerView != null) {
            Adapter adapter = (Adapter) this.recyclerView.getAdapter();
            if (adapter != null) {
                adapter.sortInfos = new ArrayList(adapter.infos);
                Collections.sort(adapter.sortInfos, new Folder.GridComparator(3));
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected final void onFinishInflate() {
        super.onFinishInflate();
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w;
        int h;
        if (this.folderIcon == null) {
            return;
        }
        if (this.expandStyle == 0) {
            // Sizes come from the CellLayout two levels above the folder icon, so the icon must
            // sit inside one.
            CellLayout parent = (CellLayout) this.folderIcon.getParent().getParent();
            int twoCellsWidth = parent.mCellWidth * 2;
            int cellHeight = parent.mCellHeight;
            // Style 0 is two cells wide less the icon's side padding, and one cell plus an icon
            // texture high, split 3 by 3. For example, a cell width of 200 with padding of 10 on
            // each side gives w = 380 and a cell width of 126 after integer division.
            w = twoCellsWidth - this.folderIcon.getPaddingLeft() - this.folderIcon.getPaddingRight();
            h = Utilities.sIconTextureHeight + cellHeight;
            this.itemWidth = w / 3;
            this.itemHeight = h / 3;
            // Children are measured at the exact size, then setMeasuredDimension fixes the view to
            // it.
            super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            setMeasuredDimension(w, h);
            return;
        }
        if (this.expandStyle == 1) {
            CellLayout parent = (CellLayout) this.folderIcon.getParent().getParent();
            int threeCellsWidth = parent.mCellWidth * 3;
            w = threeCellsWidth - this.folderIcon.getPaddingLeft() - this.folderIcon.getPaddingRight();
            // Style 1 is three cells wide and one icon texture high, so its 4 cells are as high as
            // the view.
            h = Utilities.sIconTextureWidth;
            this.itemWidth = w / 4;
            this.itemHeight = h;
            super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            setMeasuredDimension(w, h);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
