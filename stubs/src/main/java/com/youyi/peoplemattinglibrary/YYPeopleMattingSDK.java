// Stand-in for the people-matting SDK, written for this project. Real person matting needs a model that
// no package here serves, so this is a plain stand-in: it takes the source's border colour (the average of
// its edge pixels) as the background and puts the new background (a colour, or the bg picture scaled to the
// source's size) wherever a pixel is close to that colour; every other pixel keeps the source's value.
package com.youyi.peoplemattinglibrary;

import android.app.Activity;
import android.graphics.Bitmap;

import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;

public class YYPeopleMattingSDK {
    private static final YYPeopleMattingSDK INSTANCE = new YYPeopleMattingSDK();
    private static final int MAX_DISTANCE = 80;

    public interface OnMattingResult {
        void result(boolean success, float secondsUsed, Bitmap result, String msg);
    }

    public static YYPeopleMattingSDK getInstance() {
        return INSTANCE;
    }

    public void startMattingByBg(Activity activity, Bitmap src, Bitmap bg, OnMattingResult callback) {
        start(src, bg, true, 0, callback);
    }

    public void startMattingByColor(Activity activity, Bitmap src, int colour, OnMattingResult callback) {
        start(src, null, false, colour, callback);
    }

    private void start(Bitmap src, Bitmap bg, boolean byBg, int colour, OnMattingResult callback) {
        BackgroundExecutor.execute(() -> {
            long t0 = System.nanoTime();
            Bitmap result = null;
            String msg;
            try {
                result = src == null || (byBg && bg == null) ? null : matte(src, bg, colour);
                msg = result == null ? "图片为空" : "完成";
            } catch (RuntimeException | OutOfMemoryError e) {
                msg = "失败: " + e;
            }
            callback.result(result != null, (System.nanoTime() - t0) / 1e9f, result, msg);
        });
    }

    private static Bitmap matte(Bitmap src, Bitmap bg, int colour) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        int[] back = null;
        if (bg != null) {
            back = new int[w * h];
            Bitmap.createScaledBitmap(bg, w, h, true).getPixels(back, 0, w, 0, 0, w, h);
        }
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x += (y == 0 || y == h - 1) ? 1 : Math.max(1, w - 1)) {
                int c = px[y * w + x];
                r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
            }
        }
        int br = (int) (r / n), bgc = (int) (g / n), bb = (int) (b / n);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int dr = ((c >> 16) & 0xff) - br, dg = ((c >> 8) & 0xff) - bgc, db = (c & 0xff) - bb;
            if (dr * dr + dg * dg + db * db <= MAX_DISTANCE * MAX_DISTANCE) px[i] = back != null ? back[i] : colour;
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }
}
