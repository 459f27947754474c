/*
 * Opens the scaling screen on a 400x300 random-pixel JPEG and follows the preview file it writes
 * into the app's files dir as the slider moves. After each change the size label is refilled in
 * the background, so the test clears it and waits for new text before checking. It then checks the
 * preview's dimensions and the label, which pairs source and result sizes with their file sizes.
 * Saving stores the current scale as a JPEG row titled 等比例压缩1.
 */
package com.pelletro.croppingas;

import static com.pelletro.croppingas.TestSupport.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Handle.HandleData;
import com.pelletro.croppingas.Page.Function.Isometric_Scaling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IsometricScalingTest {
    @Test
    public void sliderScalesBothSidesSavesAndShares() throws Exception {
        File src = noisy("s.jpg", 400, 300);
        Isometric_Scaling act = start(Isometric_Scaling.class, src.getPath());
        TextView size = act.findViewById(R.id.scaleing_size);
        waitFor(() -> size.length() > 0);
        File preview = new File(app().getFilesDir(), "裁剪助手0001.jpg");
        assertEquals("200*150", dims(preview.getPath())); // the slider's 0.5 on opening
        assertTrue(size.getText().toString().endsWith("压缩后：200*150 " + HandleData.FlieSize(act, preview.getPath())));
        assertEquals(preview.getName(), share(act, act.findViewById(R.id.scaleing_share)));
        // Clearing the label makes the next waitFor wait for the refresh caused by the slider, not
        // match the earlier text.
        size.setText("");
        slide(act, R.id.scaleing_sacle, KeyEvent.KEYCODE_DPAD_LEFT); // 5 -> 4: 0.4
        waitFor(() -> size.length() > 0);
        // 400*0.4 = 160 and 300*0.4 = 120.
        assertEquals("160*120", dims(preview.getPath()));
        assertEquals("原图：400*300 " + HandleData.FlieSize(act, src.getPath()) + "  压缩后：160*120 "
                + HandleData.FlieSize(act, preview.getPath()), size.getText().toString());

        act.findViewById(R.id.scaleing_save).performClick();
        idleFor(1000);
        assertEquals("保存成功！", lastToast());
        List<Imgs> rows = app().queryAll(Imgs.class);
        assertEquals("等比例压缩1", rows.get(0).getTitle());
        File saved = new File(rows.get(0).getPath());
        assertEquals("等比例压缩1.jpg", saved.getName());
        // The saved file has the scale last chosen on the slider, not the opening 0.5.
        assertEquals("160*120", dims(saved.getPath()));
        assertTrue(isJpeg(saved));
    }
}
