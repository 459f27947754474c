/*
 * Drives the ImageCrop screen on a 300x200 image whose left half is red and right half blue, and
 * checks each save by the pixels of the decoded result. A mode is chosen by checking its radio
 * button, and the title bar's menu control saves. The save helper waits until the Imgs table grows
 * by one, lets posted work run, then reads back the newest row. All saves in a test run on the
 * same screen, so each step acts on what the steps before it left, as in 1:1 after 16:9 or the
 * flip after the rotation.
 */
package com.pelletro.croppingas;

import static com.pelletro.croppingas.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.RadioButton;

import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Page.Function.ImageCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** ImageCrop on a 300x200 red|blue image: fixed ratios, rotate and flip, saved by the title-bar menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropTest {
    /**
     * The screen under test; each test sets it before calling save.
     */
    private ImageCrop ic;

    /** Checks a mode button, saves through the menu and returns the saved image. */
    private Bitmap save(int button) {
        ((RadioButton) ic.findViewById(button)).setChecked(true);
        // The expected row count after this save, which is also the number in the default title:
        // the first save in a test gives n = 1 and the title 自由裁剪1.
        int n = app().queryAll(Imgs.class).size() + 1;
        ic.findViewById(R.id.imgcrop_titlebar).findViewWithTag("menu").performClick();
        // Saving finishes in the background, so the main looper is run in a loop until the new row
        // exists.
        waitFor(() -> app().queryAll(Imgs.class).size() == n);
        // Lets 700 ms of posted main-looper work run before the toast is read.
        idleFor(700);
        assertEquals("保存成功！", lastToast());
        List<Imgs> rows = app().queryAll(Imgs.class);
        assertEquals("自由裁剪" + n, rows.get(n - 1).getTitle());
        return BitmapFactory.decodeFile(rows.get(n - 1).getPath());
    }

    private static void px(Bitmap b, int x, int y, int color) {
        assertEquals("pixel " + x + "," + y, Integer.toHexString(color), Integer.toHexString(b.getPixel(x, y)));
    }

    @Test
    public void fixedRatiosSaveThatRatio() throws Exception {
        ic = start(ImageCrop.class, png("a.png", 300, 200).getPath());
        Bitmap b = save(R.id.imgcrop5); // 16:9 -> 300x168.75
        assertEquals(300, b.getWidth());
        // 300*9/16 is 168.75, so the decoded height may be 168 or 169, and the delta of 1 accepts
        // either.
        assertEquals(300 * 9 / 16f, b.getHeight(), 1);
        px(b, 0, 0, Color.RED);
        // The bottom-right pixel lies in the blue half, which shows the crop kept the full width.
        px(b, 299, b.getHeight() - 1, Color.BLUE);

        b = save(R.id.imgcrop2); // 1:1 after 16:9 -> centred 200x200
        assertEquals(200, b.getWidth());
        assertEquals(200, b.getHeight());
        px(b, 0, 100, Color.RED);
        px(b, 199, 100, Color.BLUE);

        b = save(R.id.imgcrop4); // 4:3 -> 266.67x200
        assertEquals(200, b.getHeight());
        // 200*4/3 is about 266.67, so the width may round either way within the delta of 1.
        assertEquals(200 * 4 / 3f, b.getWidth(), 1);
    }

    @Test
    public void flipAndRotateMoveThePixels() throws Exception {
        ic = start(ImageCrop.class, png("a.png", 300, 200).getPath());
        Bitmap b = save(R.id.imgcrop8); // left/right: blue | red
        assertEquals(300, b.getWidth());
        px(b, 10, 100, Color.BLUE);
        px(b, 290, 100, Color.RED);

        b = save(R.id.imgcrop6); // 90 degrees clockwise: the left (blue) side on top
        assertEquals(200, b.getWidth());
        assertEquals(300, b.getHeight());
        // In the rotated 200x300 result, x = 100 is mid-width; y = 10 near the top must come from
        // the source's left (blue after the flip) edge.
        px(b, 100, 10, Color.BLUE);
        px(b, 100, 290, Color.RED);

        b = save(R.id.imgcrop7); // up/down: red on top
        // This flip acts on the rotated result, so red ends up on top.
        px(b, 100, 10, Color.RED);
        px(b, 100, 290, Color.BLUE);
    }
}
