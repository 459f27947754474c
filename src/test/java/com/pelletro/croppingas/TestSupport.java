package com.pelletro.croppingas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Shared helpers of the tests: images on disk, the picker's answer, waiting for background work. */
public final class TestSupport {
    private TestSupport() {}

    /** Writes a w*h image in the given format: left half red, right half blue. */
    public static File image(String name, int w, int h, Bitmap.CompressFormat format) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.RED);
        Paint p = new Paint();
        p.setColor(Color.BLUE);
        c.drawRect(w / 2f, 0, w, h, p);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(format, 100, out);
        }
        return f;
    }

    public static File png(String name, int w, int h) throws Exception {
        return image(name, w, h, Bitmap.CompressFormat.PNG);
    }

    /** Starts an activity as Home does: the picked paths in the String[] extra "imgpaths". */
    public static <T extends Activity> T start(Class<T> cls, String... paths) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (paths != null) it.putExtra("imgpaths", paths);
        return Robolectric.buildActivity(cls, it).setup().get();
    }

    /** Answers the image picker that the activity opened with these files (none = cancel). */
    public static void pick(Activity a, File... files) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertTrue("no picker opened", r != null && Intent.ACTION_GET_CONTENT.equals(r.intent.getAction()));
        Intent data = null;
        if (files.length > 0) {
            data = new Intent().setData(Uri.fromFile(files[0]));
            if (files.length > 1) {
                data.setClipData(android.content.ClipData.newRawUri("", Uri.fromFile(files[0])));
                for (int i = 1; i < files.length; i++) data.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(files[i])));
            }
        }
        shadowOf(a).receiveResult(r.intent, files.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        idle();
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper (postDelayed work). */
    public static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Waits, running the main looper, until background work makes the condition true. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        idle();
    }

    public static String lastToast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    public static CroppingasApplication app() {
        return CroppingasApplication.getInstance();
    }

}
