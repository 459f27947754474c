/*
 * Runs the Format_Conversion screen through each output format and checks by file signature that
 * each written and recorded file really has that format. It then checks that sharing sends the
 * last converted file. A second test gives both Crop_Graphic and Format_Conversion an undecodable
 * file and a null path. It expects the error toast and no stored record.
 */
package com.pelletro.croppingas;

import static com.pelletro.croppingas.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Page.Function.Crop_Graphic;
import com.pelletro.croppingas.Page.Function.Format_Conversion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** Format_Conversion: JPEG / PNG / WEBP really written and recorded, share; bad input on both shape/format screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormatConversionTest {

    /**
     * Reads the first 12 bytes: JPEG starts with FF D8 FF, PNG with 0x89 followed by "PNG", and
     * WebP with "RIFF" plus "WEBP" at offset 8; anything else gives "?". ISO-8859-1 maps each byte
     * to one char, so string offsets equal byte offsets. A file shorter than 12 bytes throws.
     */
    private static String magic(String path) throws Exception {
        byte[] b = Files.readAllBytes(new File(path).toPath());
        String s = new String(b, 0, 12, "ISO-8859-1");
        if ((b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 && (b[2] & 0xff) == 0xFF) return "jpg";
        if ((b[0] & 0xff) == 0x89 && s.startsWith("PNG", 1)) return "png";
        if (s.startsWith("RIFF") && s.startsWith("WEBP", 8)) return "webp";
        return "?";
    }

    @Test
    public void savesEachFormatAndSharesIt() throws Exception {
        Format_Conversion fc = start(Format_Conversion.class, png("a.png", 300, 200).getPath());
        String[] ext = {"jpg", "png", "webp"};
        // Cell i selects format ext[i]. Each save adds exactly one record, so waiting for size i+1
        // ties the wait to this iteration's save.
        for (int i = 0; i < 3; i++) {
            cell(fc, R.id.formatconversion_custom, i);
            fc.findViewById(R.id.formatconversion_handle).performClick();
            // The lambda needs an effectively final copy of the loop count.
            int n = i + 1;
            waitFor(() -> app().queryAll(Imgs.class).size() == n);
            idleFor(1100);
            assertEquals("保存成功！", lastToast());
            Imgs r = app().queryAll(Imgs.class).get(i);
            // The title counter runs 1, 2, 3 over the three saves.
            assertEquals("格式转换" + n, r.getTitle());
            assertTrue(r.getPath(), r.getPath().endsWith("." + ext[i]));
            assertEquals(ext[i], magic(r.getPath()));
            assertEquals(300, BitmapFactory.decodeFile(r.getPath()).getWidth());
        }
        // WebP was converted last, so share must send that file; the URI's last segment names it
        // in the files dir.
        fc.findViewById(R.id.formatconversion_share).performClick();
        Intent send = shadowOf(fc).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.toString().endsWith(".webp"));
        assertEquals("webp", magic(new File(fc.getFilesDir(), uri.getLastPathSegment()).getPath()));
    }

    @Test
    public void badOrMissingImageWarnsWithoutCrash() throws Exception {
        File bad = new File(app().getCacheDir(), "x.png");
        // Text bytes under a .png name, so decoding fails even though the extension looks valid.
        Files.write(bad.toPath(), "not an image".getBytes());

        start(Crop_Graphic.class, bad.getPath());
        assertEquals("出错了，请重新选择图片", lastToast());
        // Casting null to String[] passes a null paths array rather than an array holding null.
        start(Crop_Graphic.class, (String[]) null);
        assertEquals("出错了，请重新选择图片", lastToast());

        start(Format_Conversion.class, (String[]) null);
        assertEquals("出错了，请重新选择图片", lastToast());
        Format_Conversion fc = start(Format_Conversion.class, bad.getPath());
        fc.findViewById(R.id.formatconversion_handle).performClick();
        // Waits for a toast containing the retry wording, then lets pending work run so that a
        // late save would show up in the count below.
        waitFor(() -> lastToast() != null && lastToast().contains("重新"));
        idleFor(1100);
        assertEquals(0, app().queryAll(Imgs.class).size());
    }
}
