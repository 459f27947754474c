package com.pelletro.croppingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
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
        // FileProvider caches its roots statically while each test has its own files dir.
        ((Map<?, ?>) field(null, FileProvider.class, "sCache")).clear();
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


    /** A w*h JPEG (quality 100) of random pixels: lower qualities give clearly smaller files. */
    static File noisy(String name, int w, int h) throws Exception {
        int[] px = new int[w * h];
        Random r = new Random(name.hashCode());
        for (int i = 0; i < px.length; i++) px[i] = 0xFF000000 | r.nextInt(0x1000000);
        return write(Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888), name);
    }

    /** The bitmap as a cache-dir file (.png: PNG, else JPEG); null: a file that is no image. */
    static File write(Bitmap b, String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (b == null) out.write("not an image".getBytes());
            else b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    static String dims(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o.outWidth + "*" + o.outHeight;
    }

    static boolean isJpeg(File f) throws Exception {
        byte[] b = Files.readAllBytes(f.toPath());
        return b[0] == (byte) 0xFF && b[1] == (byte) 0xD8;
    }

    /** Taps cell pos of the Recyle_Adapter02 grid with this id. */
    static void cell(Activity a, int id, int pos) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    static View menu(Activity a, int titleBarId) {
        return a.findViewById(titleBarId).findViewWithTag("menu");
    }

    /** Moves a MySeekView one step as a user does with the keys. */
    static void slide(Activity a, int id, int keyCode) {
        SeekBar s = (SeekBar) ((ViewGroup) a.findViewById(id)).getChildAt(0);
        s.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /** Taps the control and returns the name of the file shared (a chooser around ACTION_SEND). */
    static String share(Activity a, View control) {
        control.performClick();
        waitFor(() -> { idleFor(100); return shadowOf(a).peekNextStartedActivity() != null; });
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
    }

    static Object field(Object o, Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object field(Object o, String name) {
        return field(o, o.getClass(), name);
    }
}
