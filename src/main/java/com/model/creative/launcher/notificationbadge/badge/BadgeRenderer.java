/*
 * Fixes the badge's size, offset and text size once, as fractions of the icon size. Each draw then
 * measures the count, widens the shape for long counts and draws around a centre moved near the
 * icon's top-right corner, reusing one scratch Rect and two Paints.
 */
package com.model.creative.launcher.notificationbadge.badge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.model.creative.launcher.graphics.IconPalette;

/** Draws a badge (a circle with the notification count) at the top right of an icon. */
public class BadgeRenderer {
    private static final float SIZE_PERCENTAGE = 0.38f;
    private static final float TEXT_SIZE_PERCENTAGE = 0.26f;
    private static final float OFFSET_PERCENTAGE = 0.02f;

    private final int mSize;
    private final int mOffset;
    private final float mTextHeight;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect mTempTextBounds = new Rect();

    public BadgeRenderer(int iconSizePx) {
        // With iconSizePx 100 this gives mSize 38, mOffset 2 and a text size of 26 px.
        mSize = (int) (SIZE_PERCENTAGE * iconSizePx);
        mOffset = (int) (OFFSET_PERCENTAGE * iconSizePx);
        mTextPaint.setTextSize(iconSizePx * TEXT_SIZE_PERCENTAGE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.getTextBounds("0", 0, 1, mTempTextBounds);
        // The height of "0" is taken once and used to centre the digits of every count vertically.
        mTextHeight = mTempTextBounds.height();
    }

    /**
     * Draws the badge of badgeInfo at the top right of iconBounds, scaled by badgeScale;
     * spaceForOffset is the room right of and above the icon the badge may move into.
     */
    public void draw(Canvas canvas, IconPalette palette, BadgeInfo badgeInfo, Rect iconBounds,
            float badgeScale, Point spaceForOffset) {
        int count = badgeInfo == null ? 0 : badgeInfo.getNotificationCount();
        String text = String.valueOf(count);
        mTextPaint.getTextBounds(text, 0, text.length(), mTempTextBounds);
        // A single digit stays a circle of mSize; with mSize 38, a text 45 px wide gives 45 + 19 =
        // 64 px, a pill.
        int width = Math.max(mSize, mTempTextBounds.width() + mSize / 2);
        int height = mSize;
        int offsetX = Math.min(mOffset, spaceForOffset == null ? mOffset : spaceForOffset.x);
        int offsetY = Math.min(mOffset, spaceForOffset == null ? mOffset : spaceForOffset.y);
        canvas.save();
        // The origin becomes the badge centre, so the badge's right edge lands offsetX past the
        // icon's right and its top offsetY above the icon's top; scaling after the move shrinks it
        // about that centre.
        canvas.translate(iconBounds.right - width / 2f + offsetX, iconBounds.top + height / 2f - offsetY);
        canvas.scale(badgeScale, badgeScale);
        mCirclePaint.setColor(palette == null ? Color.RED : palette.dominantColor);
        float radius = height / 2f;
        canvas.drawRoundRect(-width / 2f, -radius, width / 2f, radius, radius, radius, mCirclePaint);
        // A zero count or a null badgeInfo draws a bare dot.
        if (count > 0) {
            mTextPaint.setColor(palette == null ? Color.WHITE : palette.textColor);
            canvas.drawText(text, 0, mTextHeight / 2, mTextPaint);
        }
        canvas.restore();
    }
}
