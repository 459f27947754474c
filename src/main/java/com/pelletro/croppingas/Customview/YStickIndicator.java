/*
 * Draws a row of page dots and slides the highlight between pages. setTotalCount and setCurIndex
 * change the state, and onMeasure and onDraw read it. mCur is the target page, while mPos is the
 * page position actually drawn, and it animates toward mCur. When show_count is set, only a window
 * of that many dots is drawn, placed around mCur.
 */
package com.pelletro.croppingas.Customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelletro.croppingas.R;

/**
 * Page dots: one small dot per page, the current page drawn in the select colour (as a wider
 * stick when stick_enable), sliding to a new page over anim_time ms. At most show_count dots
 * (0: all) are shown, in a window that follows the current page.
 */
public class YStickIndicator extends View {

    /**
     * One paint is shared by the dots and the highlight; onDraw changes its colour before each
     * use.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mAnimTime, mDefaultColor, mSelectColor, mShowCount;
    private final float mSmall, mBig, mPadding;
    private final boolean mStick;
    /**
     * mTotal is the page count and mCur the selected page index.
     */
    private int mTotal, mCur;
    /**
     * Fractional page position of the highlight, for example 1.5 halfway through a slide from page
     * 1 to page 2.
     */
    private float mPos;
    private ValueAnimator mAnim;

    public YStickIndicator(Context context) {
        this(context, null);
    }

    public YStickIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YStickIndicator);
        // Defaults: 200 ms slide, 6 dp dots, a 16 dp stick and 6 dp gaps.
        mAnimTime = a.getInt(R.styleable.YStickIndicator_stick_indicator_anim_time, 200);
        mSmall = a.getDimension(R.styleable.YStickIndicator_stick_indicator_small_dot_width, 6 * dp);
        mBig = a.getDimension(R.styleable.YStickIndicator_stick_indicator_big_dot_width, 16 * dp);
        mPadding = a.getDimension(R.styleable.YStickIndicator_stick_indicator_dot_padding, 6 * dp);
        mDefaultColor = a.getColor(R.styleable.YStickIndicator_stick_indicator_default_color, Color.LTGRAY);
        mSelectColor = a.getColor(R.styleable.YStickIndicator_stick_indicator_select_color, Color.WHITE);
        mShowCount = a.getInt(R.styleable.YStickIndicator_stick_indicator_show_count, 0);
        mStick = a.getBoolean(R.styleable.YStickIndicator_stick_indicator_stick_enable, true);
        a.recycle();
    }

    public void setTotalCount(int total) {
        mTotal = Math.max(0, total);
        // Keeps the current page inside the new range, for example total 3 with current 5 gives 2,
        // and total 0 gives 0.
        setCurIndex(Math.min(mCur, Math.max(0, mTotal - 1)));
        requestLayout();
    }

    public void setCurIndex(int index) {
        // Cancelling the running slide leaves mPos where it stopped, so the new slide starts from
        // the highlight's visible position.
        if (mAnim != null) mAnim.cancel();
        mCur = index;
        // Slides only while attached to a window; before that, or when anim_time is 0, the
        // highlight jumps straight to the page.
        if (mAnimTime > 0 && isAttachedToWindow()) {
            mAnim = ValueAnimator.ofFloat(mPos, index).setDuration(mAnimTime);
            mAnim.addUpdateListener(an -> { mPos = (float) an.getAnimatedValue(); invalidate(); });
            mAnim.start();
        } else {
            mPos = index;
        }
        invalidate();
    }

    /**
     * Number of dots drawn, for example show_count 5 with 3 pages gives 3, and show_count 0 shows
     * all pages.
     */
    private int shown() { return mShowCount > 0 ? Math.min(mShowCount, mTotal) : mTotal; }

    /**
     * Every dot slot is as wide as the widest shape plus the gap, for example max(6, 16) + 6 = 22
     * dp with the defaults, so the stick never overlaps its neighbours.
     */
    private float pitch() { return Math.max(mSmall, mStick ? mBig : mSmall) + mPadding; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The last gap is dropped, for example 3 dots at 22 dp pitch give 66 - 6 = 60 dp plus
        // padding.
        int w = (int) Math.ceil(Math.max(0, shown() * pitch() - mPadding)) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(mSmall) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = shown();
        if (n == 0) return;
        // First page of the visible window, with mCur kept near its middle and the window clamped
        // to the ends, for example 10 pages, 5 dots and page 8 give min(6, 5) = 5, so pages 5 to 9
        // are shown.
        int first = Math.max(0, Math.min(mCur - n / 2, mTotal - n));
        float p = pitch(), cy = getHeight() / 2f, r = mSmall / 2;
        // Centres the dot row in the view; x0 is the centre of the first slot, the content's left
        // edge plus half of a slot without its gap.
        float x0 = (getWidth() - (n * p - mPadding)) / 2 + p / 2 - mPadding / 2;
        mPaint.setColor(mDefaultColor);
        for (int i = 0; i < n; i++) canvas.drawCircle(x0 + i * p, cy, r, mPaint);
        // The highlight position relative to the window is clamped to the visible slots, so it
        // stays at an end dot while the window is catching up.
        float cx = x0 + Math.max(0, Math.min(mPos - first, n - 1)) * p, half = (mStick ? mBig : mSmall) / 2;
        mPaint.setColor(mSelectColor);
        canvas.drawRoundRect(new RectF(cx - half, cy - r, cx + half, cy + r), r, r, mPaint);
    }
}
