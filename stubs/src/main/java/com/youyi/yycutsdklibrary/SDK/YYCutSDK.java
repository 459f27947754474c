// Stand-in for the yycutsdklibrary cutting SDK, written for this project: it cuts the largest centred
// oval out of an image file, saves it as PNG in the activity's files dir and answers at once.
package com.youyi.yycutsdklibrary.SDK;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;

public class YYCutSDK {
    private final Activity mActivity;

    public enum CutShape { Oval }

    public interface OnYYCutListener {
        void result(boolean isSuccess, String path, Bitmap bitmap);
    }

    private YYCutSDK(Activity activity) {
        mActivity = activity;
    }

    public static YYCutSDK getInstance(Activity activity) {
        return new YYCutSDK(activity);
    }

    /**
     * In this stub, b and shape are ignored; every cut is the oval inscribed in the image, and the
     * listener is called on the caller's thread before cut returns.
     */
    public void cut(String path, boolean b, CutShape shape, OnYYCutListener listener) {
        Bitmap src = path == null || !new File(path).canRead() ? null : BitmapFactory.decodeFile(path);
        if (src == null) { listener.result(false, null, null); return; }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, out.getWidth(), out.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        File dir = new File(mActivity.getFilesDir(), "cut");
        File file = new File(dir, "cut_" + System.currentTimeMillis() + ".png");
        dir.mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            listener.result(false, null, null);
            return;
        }
        listener.result(true, file.getAbsolutePath(), out);
    }
}
