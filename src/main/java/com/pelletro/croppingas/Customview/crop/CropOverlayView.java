/*
 * Keeps a crop rectangle in bitmap pixel coordinates and maps it through a fit-centre matrix only
 * for drawing and touch. setImageSize and setAspect reset the rectangle, and onTouchEvent drives
 * mMode and mLast through one drag. onDraw shades the picture around the window and draws its
 * border, the optional thirds guidelines and the corner bitmaps. getCropRect turns the float
 * rectangle into whole pixels for CropImageView.
 */
package com.pelletro.croppingas.Customview.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop window of CropImageView. The window is kept in bitmap pixels and mapped to the view
 * with the same fit-centre matrix as the picture below it. Dragging inside moves it, dragging
 * near a corner resizes it (keeping the ratio when fixed); it always stays on the picture.
 */
public class CropOverlayView extends View {

    /**
     * The window in bitmap pixels, kept by reset, the move clamp and resize within 0..mW by 0..mH.
     */
    private final RectF mCrop = new RectF();
    private final Paint mDim = new Paint(), mLine = new Paint(), mBmpPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float mDp = getResources().getDisplayMetrics().density;
    /**
     * mW and mH are the bitmap size, 0 meaning no picture; mAx:mAy is the ratio used when mFixed
     * is set.
     */
    private int mW, mH, mAx = 1, mAy = 1, mGuidelines = 1;
    private boolean mFixed;
    private Bitmap mCorner;
    /** -1: idle, 0: moving, 1..4: resizing from corner (1 left-top, 2 right-top, 3 left-bottom, 4 right-bottom). */
    private int mMode = -1;
    private PointF mLast;

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mDim shades the picture outside the window, and mLine draws the border and the
        // guidelines as outlines.
        mDim.setColor(0x99000000);
        mLine.setColor(Color.WHITE);
        mLine.setStyle(Paint.Style.STROKE);
    }

    void setImageSize(int w, int h) {
        mW = w;
        mH = h;
        reset();
    }

    void setAspect(boolean fixed, int x, int y) {
        mFixed = fixed;
        mAx = x;
        mAy = y;
        // Turning the ratio off keeps the current window; turning it on re-fits the window to the
        // ratio.
        if (fixed) reset();
    }

    void setGuidelines(int g) { mGuidelines = g; invalidate(); }

    void setCornerBitmap(Bitmap b) { mCorner = b; invalidate(); }

    int getAspectX() { return mAx; }

    int getAspectY() { return mAy; }

    boolean isFixed() { return mFixed; }

    /** The window in bitmap pixels, inside the bitmap and at least 1x1. */
    Rect getCropRect() {
        // Rounds and clamps each edge so the rect is a valid createBitmap region, for example mW
        // 100 and left 99.7 give 99, and right is forced to at least 100, a width of 1.
        int l = clamp(Math.round(mCrop.left), 0, mW - 1), t = clamp(Math.round(mCrop.top), 0, mH - 1);
        return new Rect(l, t, clamp(Math.round(mCrop.right), l + 1, mW), clamp(Math.round(mCrop.bottom), t + 1, mH));
    }

    /** Whole picture, or the largest centred rectangle of the fixed ratio. */
    private void reset() {
        float w = mW, h = mH;
        if (mFixed && mW > 0 && mH > 0) {
            // Shrinks the longer side to the ratio, for example a 400x300 picture at 1:1 gives w
            // 300 and the window (50, 0, 350, 300).
            float r = (float) mAx / mAy;
            if (w / h > r) w = h * r; else h = w / r;
        }
        mCrop.set((mW - w) / 2, (mH - h) / 2, (mW + w) / 2, (mH + h) / 2);
        invalidate();
    }

    private Matrix matrix() {
        Matrix m = new Matrix();
        // Computed again from the current view size on every draw and touch, so no cached state
        // goes stale after a resize.
        m.setRectToRect(new RectF(0, 0, mW, mH), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing to draw without a picture or before layout, and the matrix would be degenerate.
        if (mW == 0 || mH == 0 || getWidth() == 0) return;
        Matrix m = matrix();
        RectF img = new RectF(0, 0, mW, mH), c = new RectF(mCrop);
        m.mapRect(img);
        m.mapRect(c);
        // Four shaded bands, above, below, left and right of the window, cover the picture outside
        // the window without overlapping.
        canvas.drawRect(img.left, img.top, img.right, c.top, mDim);
        canvas.drawRect(img.left, c.bottom, img.right, img.bottom, mDim);
        canvas.drawRect(img.left, c.top, c.left, c.bottom, mDim);
        canvas.drawRect(c.right, c.top, img.right, c.bottom, mDim);
        mLine.setStrokeWidth(2 * mDp);
        canvas.drawRect(c, mLine);
        // Guidelines mode 2 always draws them, and mode 1 only during a move or resize (mMode >=
        // 0).
        if (mGuidelines == 2 || mGuidelines == 1 && mMode >= 0) {
            mLine.setStrokeWidth(mDp);
            for (int i = 1; i < 3; i++) {
                // Lines at one third and two thirds of the window's width and height.
                float x = c.left + c.width() * i / 3, y = c.top + c.height() * i / 3;
                canvas.drawLine(x, c.top, x, c.bottom, mLine);
                canvas.drawLine(c.left, y, c.right, y, mLine);
            }
        }
        if (mCorner != null) {
            float s = 12 * mDp;
            for (float[] p : new float[][]{{c.left, c.top}, {c.right, c.top}, {c.left, c.bottom}, {c.right, c.bottom}}) {
                // Each corner bitmap is stretched to a 24 dp square centred on its corner.
                canvas.drawBitmap(mCorner, null, new RectF(p[0] - s, p[1] - s, p[0] + s, p[1] + s), mBmpPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mW == 0 || mH == 0 || getWidth() == 0) return false;
        Matrix inv = new Matrix();
        matrix().invert(inv);
        float[] p = {e.getX(), e.getY()};
        // The touch point is converted into bitmap pixels, so all window maths below stays in one
        // coordinate system.
        inv.mapPoints(p);
        // Bitmap pixels per view pixel, used to turn dp distances on screen into bitmap distances.
        float scale = inv.mapRadius(1);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float r = 24 * mDp * scale;
                mMode = -1;
                float[][] corners = {{mCrop.left, mCrop.top}, {mCrop.right, mCrop.top}, {mCrop.left, mCrop.bottom}, {mCrop.right, mCrop.bottom}};
                // Corners are tested before the inside, and in the order 1 to 4, so a touch near a
                // corner resizes even when it is also inside the window.
                for (int i = 0; i < 4 && mMode < 0; i++) {
                    if (Math.hypot(p[0] - corners[i][0], p[1] - corners[i][1]) <= r) mMode = i + 1;
                }
                if (mMode < 0 && mCrop.contains(p[0], p[1])) mMode = 0;
                // Returning false for a down outside the window lets the touch go to other views.
                if (mMode < 0) return false;
                mLast = new PointF(p[0], p[1]);
                // Stops a scrolling parent from taking over the rest of this drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == 0) {
                    // The move is clamped so the window cannot leave the picture, for example left
                    // 10, right 90, mW 100 and a drag of +20 move it by only 10.
                    float dx = clampF(p[0] - mLast.x, -mCrop.left, mW - mCrop.right);
                    float dy = clampF(p[1] - mLast.y, -mCrop.top, mH - mCrop.bottom);
                    mCrop.offset(dx, dy);
                    mLast.set(p[0], p[1]);
                } else if (mMode > 0) {
                    resize(p[0], p[1], 32 * mDp * scale);
                }
                break;
            default:
                // Up, cancel and any other action end the gesture, which also hides guidelines in
                // mode 1.
                mMode = -1;
        }
        invalidate();
        return true;
    }

    /** Moves the dragged corner to (x, y); the opposite corner stays put. */
    private void resize(float x, float y, float min) {
        boolean left = mMode == 1 || mMode == 3, top = mMode <= 2;
        float ox = left ? mCrop.right : mCrop.left, oy = top ? mCrop.bottom : mCrop.top;
        // maxW and maxH are the room between the fixed corner and the picture edge on the dragged
        // side.
        float maxW = left ? ox : mW - ox, maxH = top ? oy : mH - oy;
        // The width is the dragged distance, at least min (unless the room is smaller) and at most
        // the room, for example corner 4 with ox 100, mW 500 and x 650 gives 400.
        float w = Math.min(Math.max(left ? ox - x : x - ox, Math.min(min, maxW)), maxW);
        float h = Math.min(Math.max(top ? oy - y : y - oy, Math.min(min, maxH)), maxH);
        if (mFixed) {
            float r = (float) mAx / mAy;
            // Only shrinks one side, so the ratio-fixed window still fits within maxW and maxH.
            if (w / h > r) w = h * r; else h = w / r;
        }
        mCrop.set(left ? ox - w : ox, top ? oy - h : oy, left ? ox : ox + w, top ? oy : oy + h);
    }

    private static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }

    private static float clampF(float v, float lo, float hi) { return Math.max(lo, Math.min(hi, v)); }
}
