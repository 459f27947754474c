/*
 * Checks that the image tools refuse work without usable input, either started with no imgpaths
 * extra or given a file that holds text rather than image data. Each refusal shows a specific
 * toast, and the Imgs table must still be empty at the end. Batch_Compression instead drops the
 * bad file and pages only the decodable one. Screens that load their image in the background are
 * first given time to clear their private imgpath field before their buttons are pressed.
 */
package com.pelletro.croppingas;

import static com.pelletro.croppingas.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Page.Function.Batch_Compression;
import com.pelletro.croppingas.Page.Function.ID_Photo;
import com.pelletro.croppingas.Page.Function.Image_Compression;
import com.pelletro.croppingas.Page.Function.Isometric_Scaling;
import com.pelletro.croppingas.Page.Function.Specify_Dimensions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Missing "imgpaths" and undecodable files, where these screens handle them: warnings, no records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolErrorPathsTest {
    @Test
    public void missingImagePathsWarnAndSaveNothing() {
        // The cast passes the varargs array itself as null, so start puts no imgpaths extra at
        // all.
        Specify_Dimensions sd = start(Specify_Dimensions.class, (String[]) null);
        cell(sd, R.id.specifyd_custom, 0);
        assertEquals("出现错误，请重新选择图片！", lastToast());
        Image_Compression ic = start(Image_Compression.class, (String[]) null);
        cell(ic, R.id.imgcompress_custom, 2);
        assertEquals("出错了！请重新选择图片", lastToast());
        ic.findViewById(R.id.imgcompress_handle).performClick();
        assertEquals("出错了，请重新选择图片", lastToast());
        Isometric_Scaling is = start(Isometric_Scaling.class, (String[]) null);
        is.findViewById(R.id.scaleing_save).performClick();
        assertEquals("出错了，请重新选择图片", lastToast());
        ID_Photo id = start(ID_Photo.class, (String[]) null);
        // ID_Photo warns as soon as it opens, before any button is tapped.
        assertEquals("出错了，请重新选择图片", lastToast());
        cell(id, R.id.idphoto_custom, 1);
        assertEquals("出现错误，请重新选择！", lastToast());
        // These cases must show no alert dialog, only toasts.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(app().queryAll(Imgs.class).isEmpty());
    }

    @Test
    public void undecodableFilesAreSkippedOrRefused() throws Exception {
        // With a null bitmap, write stores plain text under a .jpg name, which cannot be decoded
        // as an image.
        File bad = write(null, "bad.jpg");
        // The second input is the chosen one: it is the first page once the bad file is skipped.
        Intent it = new Intent(app(), Batch_Compression.class).putExtra("index", 1)
                .putExtra("imgpaths", new String[]{bad.getPath(), noisy("a.jpg", 1200, 900).getPath()});
        Batch_Compression bc = Robolectric.buildActivity(Batch_Compression.class, it).setup().get();
        TextView msg = bc.findViewById(R.id.batch_msg);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // up until the pages are set
        // Only one image is counted, so the bad file made no entry.
        assertTrue(msg.getText().toString().startsWith("当前共1张图片，第1张图片大小为："));
        // An adapter count of 1 shows the bad path was dropped rather than shown as an empty page.
        assertEquals(1, ((ViewPager) bc.findViewById(R.id.batch_view_pager)).getAdapter().getCount());

        // Files that can't be decoded are refused, not cropped or saved as "".
        Specify_Dimensions sd = start(Specify_Dimensions.class, bad.getPath());
        cell(sd, R.id.specifyd_custom, 0);
        assertEquals("出现错误，请重新选择图片！", lastToast());
        Isometric_Scaling is = start(Isometric_Scaling.class, bad.getPath());
        is.findViewById(R.id.scaleing_save).performClick();
        assertEquals("出错了，请重新选择图片", lastToast());

        // The image load fails: the screen forgets the file and refuses to work on it.
        Image_Compression ic = start(Image_Compression.class, bad.getPath());
        // The load runs off the main thread, so the button is pressed only once imgpath has been
        // set to null.
        waitFor(() -> field(ic, "imgpath") == null);
        ic.findViewById(R.id.imgcompress_handle).performClick();
        assertEquals("出错了，请重新选择图片", lastToast());
        ID_Photo id = start(ID_Photo.class, bad.getPath());
        waitFor(() -> field(id, "imgpath") == null);
        cell(id, R.id.idphoto_custom, 1);
        assertEquals("出现错误，请重新选择！", lastToast());
        // None of the refused actions across the four tools added a row.
        assertTrue(app().queryAll(Imgs.class).isEmpty());
    }
}
