/*
 * Draws a vertical strip of single characters, one row each, maps the finger's Y position to one
 * of them and reports it to a listener. The constructor picks the character list from the locale.
 * changeValue replaces it and may prefix a "1" entry, which is drawn as a tinted bitmap instead of
 * text. changeValue and onSizeChanged compute the usable height and per-row gap, which
 * onTouchEvent and onDraw share along with the scroll offset mTranslateY. lightRuler stores an
 * index range that onDraw paints in the highlight color at full opacity.
 */
package com.model.creative.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ironsource.sdk.mediation.R;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.theme.ThemeUtil;

import java.util.Locale;

public class RulerView extends View {
    /**
     * Static, so it is shared by every instance; when true, a direct lightRuler call highlights
     * only its start character.
     */
    public static boolean sSingleLetter = true;

    /**
     * Gets the character under the finger on each down or move, and the string "cancel_ruler" when
     * the touch ends.
     */
    public interface OnRulerChangeListener {
        void onRulerChange(String val);

        void removeRulerChange();
    }

    private String mValues;

    /**
     * Scroll offset of the rows, clamped to between mUsableHeight - mValuesHeight and 0; once a
     * gap stretches mValuesHeight to the usable height, both bounds are 0 and the strip cannot
     * scroll.
     */
    private float mTranslateY = 0.f;
    /**
     * Touch Y in row coordinates: the padding-relative finger position minus mTranslateY, also
     * returned by getPosition.
     */
    private float mPositionY = 0.f;
    private float mStartY = 0;
    private float mEndY = 0;
    /**
     * Extra space added after each row so that a short list fills the usable height.
     */
    private float mGap = 0;
    private float mFontSize;

    private int mOffsetX;
    private float mValuesHeight;
    private float mUsableHeight;

    /**
     * Inclusive index range drawn highlighted; with both at -1 no row index falls inside it.
     */
    private int mLightStart = -1;
    private int mLightEnd = -1;
    int mDefaultColor = 0;
    int mLightColor = 0;

    /**
     * Lets onTouchEvent invalidate only when the finger enters a different row; the listener is
     * still called on every event.
     */
    private int mLastIndex = -1;

    private Bitmap mSuggestHistroyBitmap;
    private PorterDuffColorFilter mBitmapFilter;
    private PorterDuffColorFilter mDefalutBitmapFilter;
    private Paint mTextPaint;
    private boolean recentEnable = true;
    /**
     * Clears dithering and turns on bitmap filtering while the scaled bitmap entry is drawn.
     */
    PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(
            Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG);

    private OnRulerChangeListener mListener;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSuggestHistroyBitmap = BitmapFactory.decodeResource(context.getResources(), 2131231663);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        // The highlight color starts as the theme primary color, is then forced to black in night
        // mode, kept for the "Light" drawer style, or forced to white for other styles.
        mLightColor = ThemeUtil.getColorPrimary(context);
        mDefaultColor = SettingData.getDrawerIconLabelColor(context);
        if (Launcher.DRAWER_NIGHT_MODE) {
            mLightColor = Color.BLACK;
        } else {
            if(TextUtils.equals("Light",  SettingData.getDrawerBgColorStyle(getContext()))) {
                // A white primary color on the "Light" style is replaced by the theme attribute,
                // falling back to colorPrimary.
                if(mLightColor == Color.WHITE){
                    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { R.attr.attr_0032 } );
                    int color = context.getResources().getColor(R.color.colorPrimary);
                    mLightColor = a.getColor(0, color);
                    a.recycle();
                }
            }else{
                mLightColor = Color.WHITE;
            }
        }
        // Black, including the night-mode case, falls back to the label color, so that case
        // highlights only by opacity.
        if (mLightColor == Color.BLACK) {
            mLightColor = mDefaultColor;
        }
        mBitmapFilter = new PorterDuffColorFilter(mLightColor, PorterDuff.Mode.SRC_IN);
        // Unhighlighted bitmap tint: the label color at alpha 100 of 255, matching the text alpha
        // set below.
        int mDefalutColor = Color.argb(100, Color.red(mDefaultColor), Color.green(mDefaultColor), Color.blue(mDefaultColor));
        mDefalutBitmapFilter = new PorterDuffColorFilter(mDefalutColor, PorterDuff.Mode.SRC_IN);
        mTextPaint.setColor(mDefaultColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAlpha(100);

        String languageCode = Locale.getDefault().getLanguage();

        if (languageCode.equals(Locale.KOREA.getLanguage())) {
            mValues = "@#ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
        } else if (languageCode.equals("ru")) {
            mValues = "@#АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
        } else {
            mValues = "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }

        mFontSize = getContext().getResources().getDimensionPixelSize(2131165960);
        // First estimate with no gap; onSizeChanged recomputes it once the view has a height.
        mValuesHeight = mValues.length() * mFontSize;
        mTextPaint.setTextSize(mFontSize);

        // Left padding shifts the horizontal center used in onDraw by half its width.
        mOffsetX = getPaddingLeft();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }
        int action = event.getAction();
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                mStartY = event.getY();
                mEndY = event.getY();
                setPressed(true);
                // A strip faded to alpha 0 becomes visible again as soon as it is touched.
                if (getAlpha() == 0) {
                    setAlpha(1f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous event's Y becomes the start, so movedY below is the delta since the
                // last event rather than since the down.
                mStartY = mEndY;
                mEndY = event.getY();
                setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            // Ends the gesture: clears the drag, tells the listener to remove its state, then
            // sends the cancel marker, and skips index mapping.
            case MotionEvent.ACTION_CANCEL:
                mStartY = 0;
                mEndY = 0;
                setPressed(false);
                if (mListener != null) {
                    mListener.removeRulerChange();
                    mListener.onRulerChange("cancel_ruler");
                }
                invalidate();
                return true;
            // Other action codes reset the same way but send only the cancel marker, without
            // removeRulerChange.
            default:
                mStartY = 0;
                mEndY = 0;
                setPressed(false);
                if (mListener != null) {
                    mListener.onRulerChange("cancel_ruler");
                }
                invalidate();
                return true;
        }


        float movedY = mEndY - mStartY;
        // Subtracting the delta moves the rows opposite to the finger, then the offset is clamped
        // to the scrollable range.
        mTranslateY -= movedY;
        if (mTranslateY > 0) {
            mTranslateY = 0;
        } else if (mTranslateY < (mUsableHeight - mValuesHeight)) {
            mTranslateY = mUsableHeight - mValuesHeight;
        }

        float maxP = mUsableHeight;

        float position = event.getY() - getPaddingTop();

        // Clamps the finger position to 0..mUsableHeight so a touch above or below the strip maps
        // to the first or last visible row.
        position = position <= 0 ? 0 : position >= maxP ? maxP : position;
        mPositionY = position - mTranslateY;

        // Each row is mFontSize + mGap tall; for example with font 16, gap 4 and no scroll, Y 100
        // gives 100 / 20 = 5, which is "D" in "@#ABC...".
        int index = (int) (mPositionY / (mFontSize + mGap));

        if (index < 0) {
            index = 0;
        } else  if (index >= mValues.length()) {
            index = mValues.length() - 1;
        }

        if (index != mLastIndex) {
            mLastIndex = index;
            invalidate();
        }

        if (mListener != null) {
            String lastIndexStr = "";
            // With an empty list the clamp above leaves index at -1, so this fails and the
            // listener receives an empty string.
            if ((index >= 0) && (index + 1) <= mValues.length()) {
                lastIndexStr = mValues.substring(index, index + 1);
            }
            mListener.onRulerChange(lastIndexStr);
        }

        return true;
    }

    /**
     * Replaces the characters, clears the highlight, and recomputes the gap from the current
     * height; the view should already be laid out for the gap to be right.
     */
    public final void changeValue(String value) {
        mValues = value;
        mTextPaint.setAlpha(100);
        mLightStart = -1;
        mLightEnd = -1;
        StringBuilder sb = new StringBuilder();

        // The "1" entry is prepended only when the recent-history setting is on and
        // setRecentEnable has not been called.
        if (SettingData.getDrawerRecentHistoryEnable(getContext()) &&
                recentEnable) {
            sb.append("1");
        }

        sb.append(mValues);
        mValues = new String(sb);

        mUsableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mValuesHeight = mValues.length() * mFontSize ;
        // Example: usable height 560 and 28 rows of 16 give 448, so the gap is 112 / 28 = 4 and
        // mValuesHeight becomes 560.
        if (mValuesHeight < mUsableHeight && mValues.length() > 0) {
            mGap = (mUsableHeight - mValuesHeight) / mValues.length();
            mValuesHeight = mUsableHeight;
        } else {
            mGap = 0;
        }
        invalidate();
    }

    /**
     * Returns the view width and mPositionY, the row-space Y of the last touch.
     */
    public final int[] getPosition() {
        return new int[]{getWidth(), (int) mPositionY};
    }

    public final void lightRuler(String start, String end, boolean direct) {
        // Looks up the uppercased strings in the list; for example, "b" in "@#ABC..." gives index
        // 3.
        int startIndex = mValues.indexOf(start.toUpperCase());
        int endIndex = mValues.indexOf(end.toUpperCase());
        // Compares the raw lookups with the stored range and redraws only when they differ.
        if (startIndex != mLightStart || endIndex != mLightEnd) {
            // A string that is not found maps to index 0.
            mLightStart = startIndex == -1 ? 0 : startIndex;
            mLightEnd = endIndex == -1 ? 0 : endIndex;
            // An inverted range is widened to start from the first row.
            if (mLightStart > mLightEnd) {
                mLightStart = 0;
            }

            if(sSingleLetter && direct) {
                mLightEnd = mLightStart;
            }
            invalidate();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        float y;
        // Horizontal center of the text area, shifted right by half the left padding.
        float x = (getWidth() + mOffsetX) / 2;

        int top = getPaddingTop();
        int right = getWidth();
        int bottom = getHeight() - getPaddingBottom();
        canvas.save();
        canvas.clipRect(0, top, right, bottom);
        canvas.translate(0, mTranslateY);
        // The first baseline sits one ascent below the top padding, so the glyph top aligns with
        // the padding.
        y = -mTextPaint.ascent() + top;
        for (int i = 0; i < mValues.length(); i++) {
            String sbString = mValues.substring(i, i + 1);
            // The "1" entry is drawn as the bitmap, scaled to 80% around the top center, with its
            // own save/restore and draw filter.
            if (TextUtils.equals("1", sbString)) {
                int saveCount = canvas.save();
                float sx0 = 0.8f, sy0 = 0.8f;
                canvas.scale(sx0, sy0, getWidth() / 2, 0);
                DrawFilter origDrawFilter = canvas.getDrawFilter();
                canvas.setDrawFilter(mDrawFilter);
                int x0 = (getWidth() - mSuggestHistroyBitmap.getWidth() + mOffsetX) / 2;
                if (i >= mLightStart && i <= mLightEnd) {
                    mTextPaint.setColorFilter(mBitmapFilter);
                    mTextPaint.setAlpha(255);
                    canvas.drawBitmap(mSuggestHistroyBitmap, x0, (int) y, mTextPaint);
                    // The paint is shared by every row, so the highlight color and alpha are put
                    // back before the next row.
                    mTextPaint.setColor(mDefaultColor);
                    mTextPaint.setAlpha(100);
                } else {
                    mTextPaint.setColorFilter(mDefalutBitmapFilter);
                    canvas.drawBitmap(mSuggestHistroyBitmap, x0, (int) y, mTextPaint);
                }
                // Clears the tint so later text rows are not drawn with the bitmap's color filter.
                mTextPaint.setColorFilter(null);
                canvas.setDrawFilter(origDrawFilter);
                canvas.restoreToCount(saveCount);
                // The bitmap row advances by the bitmap height plus the gap, not by mFontSize.
                y += (mGap + mSuggestHistroyBitmap.getHeight());
            } else {
                if (i >= mLightStart && i <= mLightEnd) {
                    mTextPaint.setColor(mLightColor);
                    mTextPaint.setAlpha(255);
                    canvas.drawText(sbString, x, y, mTextPaint);
                    mTextPaint.setColor(mDefaultColor);
                    mTextPaint.setAlpha(100);
                } else {
                    canvas.drawText(sbString, x, y, mTextPaint);
                }
                y += (mGap + mFontSize);
            }
        }

        // Pairs with the save before the clip and translation.
        try {
            canvas.restore();
        } catch (Exception e) {}
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Same gap computation as changeValue, run whenever the view is resized.
        mUsableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mValuesHeight = mValues.length() * mFontSize;
        if (mValuesHeight < mUsableHeight && mValues.length() > 0) {
            mGap = (mUsableHeight - mValuesHeight) / mValues.length();
            mValuesHeight = mUsableHeight;
        } else {
            mGap = 0;
        }
        invalidate();
    }

    public final void setOnRulerChangeListener(OnRulerChangeListener listener) {
        mListener = listener;
    }

    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    /**
     * One-way switch; it takes effect only at the next changeValue call.
     */
    public final void setRecentEnable() {
        recentEnable = false;
    }

    /**
     * Forces black labels on the shared paint; highlighted rows restore to this color after
     * drawing.
     */
    public final void setRulerTextColor() {
        mDefaultColor = Color.BLACK;
        mTextPaint.setColor(Color.BLACK);
    }
}
