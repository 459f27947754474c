/*
 * Tests the fixed-size tool. A preset grid cell crops and scales the picked image to that size and
 * saves at once, and typed width and height do the same through the handle button. The scale
 * slider rewrites a preview file. Rows are titled 指定尺寸n in save order, and results are checked by
 * decoded size and by the red and blue halves of the source. The screen keeps its rows across a
 * re-pick, so the second preset save becomes row 2.
 */
package com.pelletro.croppingas;

import static com.pelletro.croppingas.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Page.Function.Specify_Dimensions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpecifyDimensionsTest {
    @Test
    public void presetCropsCentreUpscalesSharesAndSliderScales() throws Exception {
        Specify_Dimensions act = start(Specify_Dimensions.class, png("big.png", 500, 600).getPath());
        cell(act, R.id.specifyd_custom, 0); // 一寸295*413
        idleFor(1000);
        assertEquals("保存成功！", lastToast());
        List<Imgs> rows = app().queryAll(Imgs.class);
        assertEquals("指定尺寸1", rows.get(0).getTitle());
        Bitmap r = BitmapFactory.decodeFile(rows.get(0).getPath());
        assertEquals("295*413", r.getWidth() + "*" + r.getHeight());
        // The 295:413 shape of a 600-high source is about 429 wide, centred from about x = 36, so
        // both colour halves remain at the edges.
        assertEquals(Color.RED, r.getPixel(0, 200)); // centre crop: red left half, blue right half
        assertEquals(Color.BLUE, r.getPixel(294, 200));
        // The share helper returns the last path segment of the shared stream, here the working
        // file's name.
        assertEquals("裁剪助手0001.png", share(act, act.findViewById(R.id.specifyd_share)));

        act.findViewById(R.id.specifyd_re_choose).performClick();
        // Re-choose opens the picker, which pick answers with a 180x320 image.
        pick(act, png("small.png", 180, 320));
        cell(act, R.id.specifyd_custom, 1); // 二寸413*579, wider and taller than the source
        rows = app().queryAll(Imgs.class);
        assertEquals(2, rows.size());
        assertEquals("指定尺寸2", rows.get(1).getTitle());
        r = BitmapFactory.decodeFile(rows.get(1).getPath());
        assertEquals("413*579", r.getWidth() + "*" + r.getHeight());
        // Red and blue in opposite corners show the smaller source was scaled up to fill 413x579
        // rather than placed inside it.
        assertEquals(Color.RED, r.getPixel(0, 0)); // covered edge to edge
        assertEquals(Color.BLUE, r.getPixel(412, 578));

        slide(act, R.id.specifyd_sacle, KeyEvent.KEYCODE_DPAD_LEFT); // 5 -> 4: scale 0.5
        // 180*0.5 = 90 and 320*0.5 = 160: the slider scales the current 180x320 source, not the
        // last saved result.
        assertEquals("90*160", dims(new File(app().getFilesDir(), "ww.png").getPath()));
        assertTrue(((TextView) act.findViewById(R.id.specifyd_imgsize)).getText().toString().startsWith("尺寸90*160像素"));
    }

    @Test
    public void typedSizeWithinLimitAndEmptyFieldTurnsHintRed() throws Exception {
        Specify_Dimensions act = start(Specify_Dimensions.class, png("big.png", 500, 600).getPath());
        EditText w = act.findViewById(R.id.specifyd_width), h = act.findViewById(R.id.specifyd_height);
        h.requestFocus();
        w.setText("300");
        w.append("00"); // 30000 > 10000: refused
        assertEquals("300", w.getText().toString());
        h.setText("1000");
        h.append("0");
        // 10000 itself is accepted, so the limit is inclusive.
        assertEquals("10000", h.getText().toString());
        h.setText("200");
        act.findViewById(R.id.specifyd_handle).performClick();
        idleFor(1000);
        assertEquals("保存成功！", lastToast());
        List<Imgs> rows = app().queryAll(Imgs.class);
        assertEquals("指定尺寸1", rows.get(0).getTitle());
        // The typed 300x200 is used exactly, even though it differs from the source's 500:600
        // shape.
        assertEquals("300*200", dims(rows.get(0).getPath()));

        h.setText("");
        act.findViewById(R.id.specifyd_handle).performClick();
        // An empty field turns its hint red, and nothing is saved.
        assertEquals(Color.RED, h.getCurrentHintTextColor());
        h.setText("0");
        act.findViewById(R.id.specifyd_handle).performClick();
        // Zero is refused by moving focus to the height field, and the row count stays at 1.
        assertTrue(h.hasFocus());
        assertEquals(1, app().queryAll(Imgs.class).size());
    }
}
