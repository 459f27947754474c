/*
 * Tests the ID_Photo matting screen on a 200x160 picture with a white border and a black centre.
 * open starts the screen with that image. result waits for the matting output in the files dir and
 * checks that it keeps the source size and the black centre. One test shows that share and
 * title-bar save refuse until a background type is chosen, then picks a solid colour, saves and
 * expects the screen to close. The other uses a picture background and shares it, then checks that
 * re-choosing an image and cancelling the background picker leaves nothing to share or save.
 */
package com.pelletro.croppingas;

import static com.pelletro.croppingas.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Page.Function.ID_Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IDPhotoTest {
    /** 200*160: white border (the background the matting replaces), black centre (the person). */
    private static ID_Photo open() throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        // A default Paint fills black; the rect spans x 60 to 140 and y 40 to 120, so (100,80)
        // lies inside it.
        new Canvas(b).drawRect(60, 40, 140, 120, new Paint());
        return start(ID_Photo.class, write(b, "person.png").getPath());
    }

    /** The matting result (the share file): source size, the person kept. */
    private static Bitmap result() {
        File f = new File(app().getFilesDir(), "裁剪助手0001.png");
        // The result is written asynchronously, so the test waits for the file to appear.
        waitFor(f::exists);
        Bitmap r = BitmapFactory.decodeFile(f.getPath());
        assertEquals("200*160", r.getWidth() + "*" + r.getHeight());
        assertEquals(Color.BLACK, r.getPixel(100, 80));
        return r;
    }

    @Test
    public void refusesWithoutTypeThenColourBackgroundSavesAndCloses() throws Exception {
        ID_Photo act = open();
        act.findViewById(R.id.idphoto_share).performClick();
        assertEquals("请选择抠图类型！", lastToast());
        ShadowToast.reset();
        menu(act, R.id.idphoto_titlebar).performClick();
        assertEquals("请选择抠图类型！", lastToast());
        // Neither refusal starts a share or stores a record.
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(app().queryAll(Imgs.class).isEmpty());

        cell(act, R.id.idphoto_custom, 1); // 纯色背景
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 红 #D9001B
        // The chosen colour replaces the white border, checked at (0,0) here and at the far corner
        // of the saved file below.
        assertEquals(0xFFD9001B, result().getPixel(0, 0));
        menu(act, R.id.idphoto_titlebar).performClick();
        idleFor(300);
        assertEquals("保存成功！", lastToast());
        // A successful save closes the screen.
        assertTrue(act.isFinishing());
        List<Imgs> rows = app().queryAll(Imgs.class);
        assertEquals(1, rows.size());
        assertEquals("证件照1", rows.get(0).getTitle());
        assertEquals(0xFFD9001B, BitmapFactory.decodeFile(rows.get(0).getPath()).getPixel(199, 159));
    }

    @Test
    public void pictureBackgroundAndShare() throws Exception {
        ID_Photo act = open();
        cell(act, R.id.idphoto_custom, 0); // 图片背景
        pick(act, png("bg.png", 40, 40)); // red left half, blue right half
        Bitmap r = result();
        // The corners take the background image's left red and right blue.
        assertEquals(Color.RED, r.getPixel(0, 0));
        assertEquals(Color.BLUE, r.getPixel(199, 159));
        // Share sends the result file by its fixed name.
        assertEquals("裁剪助手0001.png", share(act, act.findViewById(R.id.idphoto_share)));

        // A new picture, a type picked and its picker cancelled: no earlier result is shared or saved.
        act.findViewById(R.id.idphoto_rechoose).performClick();
        pick(act, png("other.png", 60, 60));
        cell(act, R.id.idphoto_custom, 0);
        // Cancelling the background picker leaves no fresh result.
        pick(act);
        ShadowToast.reset();
        act.findViewById(R.id.idphoto_share).performClick();
        // The earlier result is not reused: share asks for a type again, save reports failure, and
        // no record is stored.
        assertEquals("请选择抠图类型！", lastToast());
        menu(act, R.id.idphoto_titlebar).performClick();
        idleFor(300);
        assertEquals("抠图失败", lastToast());
        assertTrue(app().queryAll(Imgs.class).isEmpty());
    }
}
