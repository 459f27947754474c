/*
 * Runs Batch_Compression under Robolectric with native graphics on two random-pixel JPEGs, once
 * for each stored "uu" value from 0 to 3. Each run must leave two JPEG copies in the files dir,
 * each smaller than the one from the run before. The test then checks that the message, pager and
 * indicator follow the page shown, and that the menu shares the shown page's file. Last, it checks
 * that the handle button moves both copies into batch/ as Imgs rows.
 */
package com.pelletro.croppingas;

import static com.pelletro.croppingas.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Handle.HandleData;
import com.pelletro.croppingas.Page.Function.Batch_Compression;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchCompressionTest {
    /** The compressed copies in files/, page order: ".jpg" (from a) before ".jpeg" (from b). */
    private static File[] outputs() {
        File[] f = app().getFilesDir().listFiles((d, n) -> n.matches("\\d+\\.jpe?g"));
        // When the digit parts are the same length, "N.jpg" is one character shorter than
        // "N.jpeg", so the copy of a sorts first.
        Arrays.sort(f, Comparator.comparingInt(x -> x.getName().length()));
        return f;
    }

    @Test
    public void compressesAtStoredQualityPagesSharesAndSaves() throws Exception {
        // Different extensions give distinct output names even within one millisecond.
        File a = noisy("a.jpg", 320, 240), b = noisy("b.jpeg", 240, 320);
        // MAX_VALUE lets the uu 0 run pass with any size; from then on, each higher uu must make
        // both files smaller.
        long[] prev = {Long.MAX_VALUE, Long.MAX_VALUE};
        Batch_Compression act = null;
        File[] out = null;
        for (int uu = 0; uu < 4; uu++) {
            // Deleting the last run's copies leaves outputs() with only this run's two files.
            if (out != null) for (File f : out) assertTrue(f.delete());
            app().setIntData("uu", uu);
            act = start(Batch_Compression.class, a.getPath(), b.getPath());
            // Compression counts as finished once the latest dialog is no longer showing.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            out = outputs();
            assertEquals(2, out.length);
            for (int i = 0; i < 2; i++) {
                assertTrue(out[i].length() < prev[i]);
                prev[i] = out[i].length();
                assertTrue(isJpeg(out[i]));
            }
        }
        TextView msg = act.findViewById(R.id.batch_msg);
        assertEquals("当前共2张图片，第1张图片大小为：" + HandleData.FlieSize(act, out[0].getPath()), msg.getText().toString());
        ViewPager pager = act.findViewById(R.id.batch_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        Object indicator = act.findViewById(R.id.indicator);
        assertEquals(2, field(indicator, "mTotal"));

        pager.setCurrentItem(1);
        assertEquals("当前共2张图片，第2张图片大小为：" + HandleData.FlieSize(act, out[1].getPath()), msg.getText().toString());
        assertEquals(1, field(indicator, "mCur"));
        // share returns the last path segment of the shared Uri, so the menu must share the page
        // now shown.
        assertEquals(out[1].getName(), share(act, menu(act, R.id.batch_titlebar)));

        act.findViewById(R.id.batch_handle).performClick();
        // Each poll also moves the main looper 50 ms forward, so delayed posts can run.
        waitFor(() -> { idleFor(50); return "保存成功".equals(ShadowToast.getTextOfLatestToast()); });
        List<Imgs> rows = app().queryAll(Imgs.class);
        assertEquals(2, rows.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("批量压缩" + (i + 1), rows.get(i).getTitle());
            assertEquals(new File(app().getFilesDir(), "batch/" + out[i].getName()).getPath(), rows.get(i).getPath());
            assertTrue(isJpeg(new File(rows.get(i).getPath())));
            // The copies are moved into batch/ rather than copied, so files/ no longer holds them.
            assertFalse(out[i].exists());
        }
        assertEquals(out[1].getName(), share(act, menu(act, R.id.batch_titlebar))); // the moved file
        act.findViewById(R.id.batch_handle).performClick();
        // Four rows whose files all exist show that the second save keeps the files from the first
        // save.
        waitFor(() -> { idleFor(50); return app().queryAll(Imgs.class).size() == 4; });
        for (Imgs row : app().queryAll(Imgs.class)) assertTrue(new File(row.getPath()).exists());
    }
}
