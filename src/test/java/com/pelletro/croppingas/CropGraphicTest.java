/*
 * Drives the Crop_Graphic screen on generated images and checks the preview file it writes after
 * each shape choice. open starts the activity with one image path and waits for the size text.
 * shape clears that text, taps a grid cell and waits for the text to refill, which marks the
 * preview as rewritten, and then decodes the fixed preview file from the files dir. Transparent
 * pixels read as 0. Further tests cover saving to the record store or to the public Pictures
 * folder, the share chooser, and picking a new image while keeping the chosen shape.
 */
package com.pelletro.croppingas;

import static com.pelletro.croppingas.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.widget.TextView;

import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Page.Function.Crop_Graphic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** Crop_Graphic: shape masks on a 300x200 red|blue image, size text, save, share, re-choose. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropGraphicTest {
    /**
     * Set by open and reused by shape; msg must belong to the current cg, so both are reassigned
     * together whenever a new activity is started.
     */
    private Crop_Graphic cg;
    private TextView msg;

    private Crop_Graphic open(int w, int h) throws Exception {
        cg = start(Crop_Graphic.class, png("a.png", w, h).getPath());
        msg = cg.findViewById(R.id.cropgraphic_msg);
        // The size text appears only after the image has loaded, so an empty message means the
        // screen is not ready yet.
        waitFor(() -> msg.length() > 0);
        return cg;
    }

    /** Picks shape i and returns the preview file once the size text is back. */
    private Bitmap shape(int i) {
        // Clearing first gives the wait below something to detect; otherwise the old text would
        // end the wait before the new preview was written.
        msg.setText("");
        cell(cg, R.id.cropgraphic_custom, i);
        waitFor(() -> msg.length() > 0);
        // The preview name is fixed, so each shape choice overwrites the previous file.
        return BitmapFactory.decodeFile(new File(cg.getFilesDir(), "裁剪图形0001.png").getPath());
    }

    private static void px(Bitmap b, int x, int y, int color) {
        // Compares hex strings so that a failure shows readable colours, for example ffff0000
        // against 0 for a corner that should be masked.
        assertEquals("pixel " + x + "," + y, Integer.toHexString(color), Integer.toHexString(b.getPixel(x, y)));
    }

    @Test
    public void shapesMaskThePicture() throws Exception {
        open(300, 200);
        assertTrue(msg.getText().toString(), msg.getText().toString().startsWith("原图：300*200"));
        Bitmap b = shape(0);
        assertEquals(300, b.getWidth());
        assertEquals(200, b.getHeight());
        // Shape 0 keeps the whole picture, with red on the left edge and blue on the right.
        px(b, 0, 0, Color.RED);
        px(b, 299, 199, Color.BLUE);

        b = shape(1); // circle of the shorter side, left 200 columns
        assertEquals(200, b.getWidth());
        assertEquals(200, b.getHeight());
        assertTrue(msg.getText().toString().contains("裁剪后：200*200"));
        // Corners of the 200x200 square fall outside the circle and are transparent, while the
        // centre (100,100) lies in the red left part.
        px(b, 0, 0, 0);
        px(b, 199, 199, 0);
        px(b, 100, 100, Color.RED);

        b = shape(2); // rounded rectangle, radius 30
        assertEquals(300, b.getWidth());
        assertEquals(200, b.getHeight());
        // The corner is cut away by the rounding, but the centre still shows the blue right half.
        px(b, 0, 0, 0);
        px(b, 150, 100, Color.BLUE);

        b = shape(3); // star in 200x200: inside the left arm, outside near a corner / below the bottom
        assertEquals(200, b.getWidth());
        px(b, 70, 90, Color.RED);
        px(b, 10, 10, 0);
        px(b, 100, 190, 0);

        b = shape(4); // heart in 300x200 around (150,50)..(150,116)
        assertEquals(300, b.getWidth());
        px(b, 200, 70, Color.BLUE);
        px(b, 100, 70, Color.RED);
        px(b, 10, 190, 0);
        px(b, 150, 150, 0);
        for (int y = 0; y < 200; y++) // only the picture's own pixels, no mask left black
            for (int x = 0; x < 300; x++) assertNotEquals(Color.BLACK, b.getPixel(x, y));

        Bitmap tall = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888); // red top, blue bottom
        tall.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(tall).drawRect(0, 200, 200, 400, blue);
        // A portrait image, red for rows 0 to 199 and blue below, checks that the heart is not
        // shifted: at x 90, y 150 must be red and y 215 blue.
        cg = start(Crop_Graphic.class, write(tall, "tall.png").getPath());
        msg = cg.findViewById(R.id.cropgraphic_msg);
        waitFor(() -> msg.length() > 0);
        b = shape(4); // the heart shows the picture in place
        px(b, 90, 150, Color.RED);
        px(b, 90, 215, Color.BLUE);
    }

    @Test
    public void saveRecordsOrCopiesToPictures() throws Exception {
        open(300, 200);
        shape(2);
        // The handle button saves the current preview; the scheduler is advanced 1100 ms before
        // the toast is read.
        cg.findViewById(R.id.cropgraphic_handle).performClick();
        idleFor(1100);
        assertEquals("保存成功！", lastToast());
        List<Imgs> rows = app().queryAll(Imgs.class);
        assertEquals(1, rows.size());
        // The first save is titled with the tool name followed by 1.
        assertEquals("裁剪图形1", rows.get(0).getTitle());
        Bitmap saved = BitmapFactory.decodeFile(rows.get(0).getPath());
        assertEquals(300, saved.getWidth());
        // The saved file keeps the rounded mask, so its corner is transparent.
        px(saved, 0, 0, 0);

        // With "issaveb" set, a second save adds no record (the count stays 1) and instead writes
        // the preview under Pictures/Croppingas with its files-dir name.
        app().setBooleanData("issaveb", true);
        cg.findViewById(R.id.cropgraphic_handle).performClick();
        idleFor(1100);
        assertEquals(1, app().queryAll(Imgs.class).size());
        File pub = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Croppingas/裁剪图形0001.png");
        assertEquals(300, BitmapFactory.decodeFile(pub.getPath()).getWidth());
    }

    @Test
    public void shareAndReChoose() throws Exception {
        open(300, 200);
        cg.findViewById(R.id.cropgraphic_share).performClick();
        Intent chooser = shadowOf(cg).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the png preview file.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".png"));

        shape(2);
        // Cleared again so that the wait after re-choosing detects the text for the new image.
        msg.setText("");
        cg.findViewById(R.id.cropgraphic_re_choose).performClick();
        // The new 120x160 image is processed with the shape chosen earlier, so the preview takes
        // the new size and still has a transparent corner.
        pick(cg, png("b.png", 120, 160));
        waitFor(() -> msg.length() > 0);
        assertTrue(msg.getText().toString(), msg.getText().toString().startsWith("原图：120*160"));
        Bitmap b = BitmapFactory.decodeFile(new File(cg.getFilesDir(), "裁剪图形0001.png").getPath());
        assertEquals(120, b.getWidth());
        assertEquals(160, b.getHeight());
        px(b, 0, 0, 0); // still the rounded rectangle
    }
}
