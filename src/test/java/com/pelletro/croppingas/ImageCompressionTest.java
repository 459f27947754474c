/*
 * Steps through four compression levels on a 300x200 JPEG; each tap rewrites one fixed JPEG in the
 * files dir. Each level must be strictly smaller than the one before, and the size text must
 * report both file sizes with the dimensions unchanged. Saving then stores a record titled with
 * counter 1, whose file matches the length of the last level. Sharing sends the fixed output file.
 */
package com.pelletro.croppingas;

import static com.pelletro.croppingas.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Handle.HandleData;
import com.pelletro.croppingas.Page.Function.Image_Compression;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressionTest {
    @Test
    public void eachLevelCompressesMoreThenSavesAndShares() throws Exception {
        File src = noisy("c.jpg", 300, 200);
        Image_Compression act = start(Image_Compression.class, src.getPath());
        TextView msg = act.findViewById(R.id.imgcompress_msg);
        waitFor(() -> msg.length() > 0);
        File out = new File(app().getFilesDir(), "裁剪助手0001.jpg");
        // Starting at MAX_VALUE lets the first level pass with any size.
        long last = Long.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            // Cleared so that the wait detects the text for this level.
            msg.setText("");
            cell(act, R.id.imgcompress_custom, i);
            waitFor(() -> msg.length() > 0);
            assertTrue("level " + i, out.length() < last);
            last = out.length();
            assertTrue(isJpeg(out));
            // The text lists the source dimensions and size, two spaces, then the output
            // dimensions and size, with sizes formatted by FlieSize.
            assertEquals("原图：300*200 " + HandleData.FlieSize(act, src.getPath()) + "  压缩后：300*200 "
                    + HandleData.FlieSize(act, out.getPath()), msg.getText().toString());
        }
        act.findViewById(R.id.imgcompress_handle).performClick();
        idleFor(1000);
        assertEquals("保存成功！", lastToast());
        List<Imgs> rows = app().queryAll(Imgs.class);
        assertEquals("图片压缩1", rows.get(0).getTitle());
        assertEquals(new File(app().getFilesDir(), "图片压缩1.jpg").getPath(), rows.get(0).getPath());
        assertEquals(last, new File(rows.get(0).getPath()).length()); // the lowest level chosen
        assertEquals(out.getName(), share(act, act.findViewById(R.id.imgcompress_share)));
    }
}
