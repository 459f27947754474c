package com.pelletro.croppingas.Customview.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelletro.croppingas.R;

/**
 * A picture (fit-centred) with a movable, resizable crop window over it. The window is kept in
 * bitmap pixels by the overlay, so getCroppedImage works at any view size, even before layout.
 */
public class CropImageView extends FrameLayout {

    private final ImageView mImage;
    private final CropOverlayView mOverlay;
    private Bitmap mBitmap;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.crop_image_view_, this, true);
        mImage = findViewById(R.id.ImageView_image);
        mOverlay = findViewById(R.id.CropOverlayView);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
        mOverlay.setGuidelines(a.getInt(R.styleable.CropImageView_guidelines, 1));
        mOverlay.setAspect(a.getBoolean(R.styleable.CropImageView_fixAspectRatio, false),
                a.getInt(R.styleable.CropImageView_aspectRatioX, 1), a.getInt(R.styleable.CropImageView_aspectRatioY, 1));
        int res = a.getResourceId(R.styleable.CropImageView_imageResource, 0);
        a.recycle();
        if (res != 0) setImageBitmap(BitmapFactory.decodeResource(getResources(), res));
    }

    /** Shows the picture and resets the crop window. */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mImage.setImageBitmap(bitmap);
        mOverlay.setImageSize(bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
    }

    /** The bitmap drawn at each of the crop window's four corners. */
    public void setCropOverlayCornerBitmap(Bitmap bitmap) {
        mOverlay.setCornerBitmap(bitmap);
    }

    /** 0: no guidelines, 1: while touching, 2: always. */
    public void setGuidelines(int guidelines) {
        mOverlay.setGuidelines(guidelines);
    }

    /** Fixes the window to the current aspect ratio (default 1:1), or frees it. */
    public void setFixedAspectRatio(boolean fixed) {
        mOverlay.setAspect(fixed, mOverlay.getAspectX(), mOverlay.getAspectY());
    }

    public void setAspectRatio(int x, int y) {
        if (x > 0 && y > 0) mOverlay.setAspect(mOverlay.isFixed(), x, y);
    }

    public void rotateImage(int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        transform(m);
    }

    public void reverseImage(CropImageType.REVERSE_TYPE type) {
        Matrix m = new Matrix();
        if (type == CropImageType.REVERSE_TYPE.UP_DOWN) m.postScale(1, -1);
        else m.postScale(-1, 1);
        transform(m);
    }

    private void transform(Matrix m) {
        if (mBitmap == null) return;
        setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true));
    }

    /** The pixels of the (rotated / flipped) picture under the crop window, in its own size. */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) return null;
        Rect r = mOverlay.getCropRect();
        return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
    }
}
